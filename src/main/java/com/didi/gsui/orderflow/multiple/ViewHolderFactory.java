/*
 * Creates and binds the cancel list's holders from a registry that maps view-type ints to holder
 * classes. createHolder looks the type up and builds the holder through that class's public
 * constructor taking a Context. bindHolder2 and getItemViewType read the shared item list by
 * position, the latter through ItemTypeMapper. Any type without a usable holder class ends as a
 * bare MultipleCancelBaseHolder around an empty View.
 */
package com.didi.gsui.orderflow.multiple;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.gsui.orderflow.holder.FeeItemDescHolder;
import com.didi.gsui.orderflow.holder.RateItemDescHolder;
import com.didi.gsui.orderflow.holder.TitleHolder;
import com.didi.gsui.orderflow.holder.TitleListHolder;
import com.didi.gsui.orderflow.model.MultipleCancelData;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

public class ViewHolderFactory {

    private Context context;
    private HashMap<Integer , Class> holderTypes;
    private List<MultipleCancelData.CancelItem> items;


    public ViewHolderFactory(Context context , List<MultipleCancelData.CancelItem> items) {
        this.context = context;
        this.items = items;
        registerHolders();
    }

    /**
     * Adding a row type needs a key here that matches ItemTypeMapper and a holder with a public
     * (Context) constructor; otherwise its rows fall back to the bare holder.
     */
    private void registerHolders(){
        register(ItemTypeMapper.VIEW_TYPE_TITLE , TitleHolder.class);

        register(ItemTypeMapper.VIEW_TYPE_RATE_TXT , RateItemDescHolder.class);

        register(ItemTypeMapper.VIEW_TYPE_DESC , FeeItemDescHolder.class);

        register(ItemTypeMapper.VIEW_TYPE_LIST_TITLE , TitleListHolder.class);
    }

    private void register(int viewType , Class holderClass){
        if(holderTypes == null){
            holderTypes = new HashMap<>();
        }
        holderTypes.put(viewType , holderClass);
    }

    public MultipleCancelBaseHolder createHolder(int codeType){
        Class itemClass = null;
        MultipleCancelBaseHolder holder = null;
        if(holderTypes != null){
            itemClass = holderTypes.get(codeType);
        }
        // Unknown types such as -1 land here. MultipleCancelBaseHolder has only a View
        // constructor, so getConstructor(Context) throws NoSuchMethodException, which is caught,
        // and holder stays null.
        if(itemClass == null){
            itemClass = MultipleCancelBaseHolder.class;
        }

        try {
            Constructor constructor = itemClass.getConstructor(Context.class);
            holder = (MultipleCancelBaseHolder) constructor.newInstance(context);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
        }

        // Guarantees a non-null holder; its no-op bindHolder leaves that row empty.
        if(holder == null) {
            holder = new MultipleCancelBaseHolder(new View(context));
        }

        return holder;
    }

    public void setItems(List<MultipleCancelData.CancelItem> items) {
        this.items = items;
    }

    public void bindHolder2(RecyclerView.ViewHolder holder , int position) {
        if(items == null){
            return;
        }
        // position must be below items.size(); a null list binds nothing.
        MultipleCancelData.CancelItem cancelItem = items.get(position);

        ((MultipleCancelBaseHolder) holder).bindHolder(cancelItem , position);
    }

    public int getItemViewType(int position){
        if(items == null){
            return 0;
        }
        MultipleCancelData.CancelItem cancelItem = items.get(position);
        return ItemTypeMapper.getViewType(cancelItem);

    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
