/*
 * Base presenter that pairs a lazily created model with a view it reaches only through a
 * weak-reference proxy, and registers itself as an observer of that view's lifecycle. Call
 * attachView before start so that model and view both exist.
 */
package com.selvador.equilibrium.base.mvp.base;

import androidx.lifecycle.LifecycleObserver;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class IPresenter<M extends IBaseModel,V extends IBaseView> implements LifecycleObserver {

    public M model ;
    public V view ;
    //建立弱引用
    public WeakReference<V> viewRef;

    /**
     * 用于创建m层的数据操作类
     * @return Model模型
     */
    public abstract M createModel();

    /**
     * model层和view层建立关联
     * @param view view层接口
     */
    public void attachView(V view){
        view.getLifecycle().addObserver(this);
        viewRef = new WeakReference<V>(view);
        // 通过代理转发调用，view已释放时调用直接返回null；代理只持有弱引用
        this.view =(V) Proxy.newProxyInstance(view.getClass().getClassLoader(),view.getClass().getInterfaces(),
                new ViewInvocationHandler(viewRef));
        // The model is created once; attaching a new view later keeps the existing model.
        if(model == null){
            model = createModel();
        }
    }

    public M getModel(){
        return model;
    }

    public V getView(){
        return view ;
    }

    public boolean isViewAttached() {
        // False before any attachView and after the real view has been garbage collected, even
        // though the proxy in view stays non-null once attached.
        return viewRef == null || viewRef.get() == null ? false : true;
    }

    /**
     * Lets presenter code call view methods without null checks; a call made after the view is
     * gone never reaches it.
     */
    public class ViewInvocationHandler implements InvocationHandler{
        public WeakReference<? extends IBaseView> view;

        public ViewInvocationHandler(WeakReference<? extends IBaseView> view) {
            this.view = view;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            IBaseView target = view.get();
            if (target == null){
                return null;
            }
            return method.invoke(target,args);
        }
    }


    public abstract void start();

}
