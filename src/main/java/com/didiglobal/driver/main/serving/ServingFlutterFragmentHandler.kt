/*
 * Router handler that shows the in-trip Flutter page. If the activity's support fragment manager
 * has no fragment tagged "/main/orderServing", it builds a new ServingFlutterFragment on a cached
 * engine. Otherwise it logs the current fragments and pops the back stack to that entry. Logging
 * and popping sit in separate try/catch blocks, so a logging failure does not stop the pop.
 */
package com.didiglobal.driver.main.serving

import androidx.fragment.app.FragmentActivity
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.flutter.nacho.Nacho
import com.didi.flutter.nacho.NachoFlutterFragment
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.lambo.ReporterFactory
import com.didiglobal.lambo.flow.FlowEngine

/**
 * 行程中进入flutter handler
 */
class ServingFlutterFragmentHandler : IRouterHandler {
    override fun handle(request: Request, result: Result) {
        FlowEngine.getInstance().startFlow("进入Flutter行程中")
        val activity = (request.d() as FragmentActivity)
        val transaction = activity.supportFragmentManager
        // The check looks up a fragment tag, but the pop below targets a back-stack entry name.
        // The pop only has an effect if the fragment was added with that back-stack name.
        if (transaction.findFragmentByTag("/main/orderServing") == null) {
            openServingFragment(request, result)
        } else {
            try {
                // Builds one line such as "index=0 fragment=<class> index=1 fragment=<class> ",
                // which goes out in a single logAndTrack call.
                val traLog = StringBuffer()
                transaction.fragments.forEachIndexed { index, fragment ->
                    traLog.append("index=").append(index).append(" fragment=")
                        .append(fragment.javaClass.name).append(" ")
                }
                DriverLogger.getInstance()
                    .logAndTrack("ServingFlutterFragmentHandler $traLog")
            } catch (e: Exception) {
                e.printStackTrace()
                DriverLogger.getInstance()
                    .logAndTrack("ServingFlutterFragmentHandler forEachIndexed error $e")
            }
            try {
                // With flags 0, entries above the named one are popped and the named entry stays.
                // If no entry has that name, nothing is popped.
                transaction.popBackStackImmediate("/main/orderServing", 0)
            } catch (e: Exception) {
                e.printStackTrace()
                DriverLogger.getInstance()
                    .logAndTrack("ServingFlutterFragmentHandler popBackStackImmediate error $e")
            }
        }
    }

    private fun openServingFragment(request: Request, result: Result) {
        ReporterFactory.create("flutter_serving").report("flutter_serving", "打开行程中flutter页面")
        // The fragment runs on the engine whose id comes from Nacho and starts at route
        // "/serving_page".
        NachoFlutterFragment.withCachedEngine(ServingFlutterFragment::class.java)
            .cachedEngineId(Nacho.getInstance().getEngineId())
            .initialRoute("/serving_page")
            .build<ServingFlutterFragment>()
            .apply {
                // If the built fragment has no arguments bundle, the ?. skips copying the request
                // extras.
                arguments?.putAll(request.a)
                result.a(this)
            }
    }
}
