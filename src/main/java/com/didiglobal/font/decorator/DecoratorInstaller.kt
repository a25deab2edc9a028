/*
 * Installs a ChainedFactory on a context's LayoutInflater, so every inflated view goes first
 * through a base factory and then through each DecoratorFactory from ServiceFactory. When the
 * inflater has no Factory2, the chain is set through the public setter, wrapping the AppCompat
 * delegate for an AppCompatActivity. Otherwise the existing factory becomes the chain's base and
 * the inflater's private factory fields are overwritten by reflection. Inside the chain, the first
 * decorator to return a view owns its creation and later decorators only observe it.
 */
package com.didiglobal.font.decorator

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.font.iface.DecoratorFactory

class DecoratorInstaller private constructor(){
    companion object {
        val instance = DecoratorInstaller()

        /**
         * 给 context 对应的 LayoutInflater 安装 ChainedFactory
         */
        @JvmStatic
        fun install(context: Context) {
            val parentLayoutInflater = if (context is Activity) context.layoutInflater else LayoutInflater.from(context)
            if (parentLayoutInflater != null) {

                val decoratorFactories = ServiceFactory.getService(DecoratorFactory::class.java)
                // The framework setter accepts only one factory per inflater, so the public setter
                // is used only when no Factory2 is present yet.
                if (parentLayoutInflater.factory2 ==  null) {
                    // 代替默认的工厂

                    val superChainedFactory = if (context is AppCompatActivity) {
                        // The delegate's createView keeps AppCompat's widget substitution as the
                        // base step and is called with a null parent.
                        val delegate = context.getDelegate()
                        LayoutInflater.Factory { name, ctx, attrs ->
                            delegate.createView(null, name, ctx, attrs)
                        }
                    } else {
                        null
                    }
                    parentLayoutInflater.factory2  = ChainedFactory(superChainedFactory, decoratorFactories)
                } else {
                    try {
                        // 参照 LayoutInflaterCompat.setFactory 替换 parentLayoutInflater 里面的 factory2
                        val sCheckedField = LayoutInflaterCompat::class.java.getDeclaredField("sCheckedField")
                        sCheckedField.isAccessible = true
                        sCheckedField.setBoolean(parentLayoutInflater, false)


                        val mFactory = LayoutInflater::class.java.getDeclaredField("mFactory")
                        mFactory.isAccessible = true

                        val mFactory2 = LayoutInflater::class.java.getDeclaredField("mFactory2")
                        mFactory2.isAccessible = true

                        // 获取旧的 factory2（或 factory）并保留以供调用
                        val superChainedFactory = if (parentLayoutInflater.factory2 != null) parentLayoutInflater.factory2 else {
                            if( parentLayoutInflater.factory != null ) parentLayoutInflater.factory else {

                                Log.e("decorator", " reflection --------null ")
                                null
                            }
                        }
                        // 代替默认的工厂
                        val chainedFactory = ChainedFactory(superChainedFactory, decoratorFactories)
                        // Both fields get the chain, so inflation reads the same factory whichever
                        // field it checks.
                        mFactory2[parentLayoutInflater] = chainedFactory
                        mFactory[parentLayoutInflater] = chainedFactory
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        }
    }


    class ChainedFactory(private val baseFactory: LayoutInflater.Factory?, private val decoratorFactories: Iterable<DecoratorFactory>): LayoutInflater.Factory2{

        override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
            return onCreateView(null, name, context, attrs)
        }

        override fun onCreateView(
            view: View?,
            name: String,
            context: Context,
            attrs: AttributeSet
        ): View? {
            // A Factory2 base receives the parent, while a plain Factory base is called without
            // it.
            var  baseView = if (baseFactory != null) {
                if (baseFactory is LayoutInflater.Factory2) {
                    baseFactory.onCreateView(view, name, context, attrs)
                } else {
                    baseFactory.onCreateView(name, context, attrs)
                }
            } else {
                null
            }

            // 该方法让 DecoratorFactory 进行处理
            for (decorator in decoratorFactories) {
                if (baseView != null) {
                    decorator.onViewCreated(view, baseView, name, context, attrs)
                } else {
                    baseView = decorator.onCreateView(view, name, context, attrs)
                    if (baseView == null) {
                        baseView = decorator.onCreateView(name, context, attrs)
                    }
                }
            }

            return baseView
        }


    }

}
