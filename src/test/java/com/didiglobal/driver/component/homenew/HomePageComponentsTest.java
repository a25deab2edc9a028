/*
 * Builds the home page fragment through HomePageFragmentHandler for the "/main/homePage" path and
 * adds it to a FragmentActivity's content frame. It walks the fragment's view tree, collecting
 * every view's class name, and checks that each expected component view is present somewhere in
 * it. Views besides the listed ones are allowed, and each listed class needs to appear only once.
 */
package com.didiglobal.driver.component.homenew;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.router.i;
import com.didi.drouter.router.j;
import com.didiglobal.driver.comp.safetoolkit.bubble.home.SafeBubbleHomeView;
import com.didiglobal.driver.component.bottomsheet.BottomSheetComponentView;
import com.didiglobal.driver.component.cardviewnew.CardsComponentView;
import com.didiglobal.driver.component.controlpanelnew.ControlPanelView;
import com.didiglobal.driver.component.heatdispatch.HeatDispatchView;
import com.didiglobal.driver.component.leftbar.LeftBarViewNew;
import com.didiglobal.driver.component.messageboxnew.MessageBoxView;
import com.didiglobal.driver.component.normalcardnew.NormalCardView;
import com.didiglobal.driver.component.personalnew.PersonalView;
import com.didiglobal.driver.component.rightbarnew.RightBarViewNew;
import com.didiglobal.driver.component.walletentrynew.WalletEntryView;
import com.didiglobal.driver.main.HomePageFragmentHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home page that the home scene's route hands the main screen: its container takes the
 * registry's pages bound to it (and theirs, in turn), each with its view in the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageComponentsTest {

    @Test
    public void theHomePageShowsEachRegisteredPageBoundToIt() {
        ActivityController<FragmentActivity> opened = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = opened.get();
        j result = new j();
        // The same path string is used as the fragment's tag below.
        new HomePageFragmentHandler().handle(new i("/main/homePage"), result);
        Fragment home = result.f();
        // commitNow runs the transaction at once, so getView returns the created view on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home, "/main/homePage").commitNow();

        // Class names of every view in the tree; duplicates collapse into one entry.
        Set<String> shown = new HashSet<>();
        collect(home.getView(), shown);
        List<String> pages = Arrays.asList(ControlPanelView.class.getName(), CardsComponentView.class.getName(),
                WalletEntryView.class.getName(), HeatDispatchView.class.getName(), MessageBoxView.class.getName(),
                NormalCardView.class.getName(), PersonalView.class.getName(), BottomSheetComponentView.class.getName(),
                RightBarViewNew.class.getName(), LeftBarViewNew.class.getName(), SafeBubbleHomeView.class.getName(),
                "com.didiglobal.driver.component.settingDrawer.SettingDrawerView");
        // Each listed name must be present; the message names the first missing one.
        for (String page : pages) {
            assertTrue(page + " is not in the home page", shown.contains(page));
        }
        // Closed, so its live components leave nothing running for the next test.
        opened.pause().stop().destroy();
    }

    /**
     * Depth-first walk that adds the view's own class name, then recurses into each child when the
     * view is a ViewGroup. For example, a FrameLayout holding a ControlPanelView adds both names.
     * The view must be non-null, so a fragment without a view would throw here.
     */
    private static void collect(View view, Set<String> shown) {
        shown.add(view.getClass().getName());
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                collect(((ViewGroup) view).getChildAt(k), shown);
            }
        }
    }
}
