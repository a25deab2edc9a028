/*
 * Holds the current scene in LiveData that starts as HomeScene. switchScene logs the move and
 * replaces the current scene with one built by transitionTo, unless the target is a
 * BroadOrderScene that BroadOrderSceneInterruptChecker vetoes. onCleared resets to HomeScene and
 * drops the checker, after which no switch is vetoed.
 */
package com.didichuxing.driver.app

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.didichuxing.driver.sdk.log.DriverLogger

/**
 * App内部的场景切换控制
 */
class
DriverAppViewModel(private val app: Application) : AndroidViewModel(app) {

    private val sceneData: MutableLiveData<AppScene> =
        MutableLiveData(AppScene.HomeScene())

    fun getSceneLiveData(): LiveData<AppScene> {
        return sceneData
    }

    fun getCurrentScene(): AppScene {
        // Falls back to a fresh HomeScene when the value is null, so callers always get a scene.
        return sceneData.value ?: AppScene.HomeScene()
    }

    private var interruptChecker: BroadOrderSceneInterruptChecker? = BroadOrderSceneInterruptChecker()

    /**
     * 切换到目标场景，切换到抢单场景时可能被拦截
     */
    @JvmOverloads
    fun switchScene(targetScene: AppScene, bundle: Bundle? = null) {
        val currentScene = getCurrentScene()
        if (isInterrupted(targetScene, bundle)) {
            DriverLogger.getInstance()
                .logFile2("DriverAppViewModel interrupt switch ${targetScene.sceneName} base on ${currentScene.sceneName}")
            return
        }

        DriverLogger.getInstance()
            .logFile2("DriverAppViewModel ${currentScene.sceneName} => ${targetScene.sceneName}")
        // Setting value directly must happen on the main thread; observers receive a new instance
        // carrying the bundle passed here.
        sceneData.value = currentScene.transitionTo(targetScene, bundle)
    }

    private fun isInterrupted(target: AppScene, bundle: Bundle?): Boolean {
        if (target is AppScene.BroadOrderScene) {
            // A null bundle becomes an empty one so the checker always gets an argument; a null
            // checker counts as no interruption.
            return interruptChecker?.shouldInterrupt(bundle ?: Bundle()) == true
        }
        return false
    }

    override fun onCleared() {
        super.onCleared()
        sceneData.value = AppScene.HomeScene()
        interruptChecker = null
        DriverLogger.getInstance().logFile2("DriverAppViewModel onCleared")
    }
}
