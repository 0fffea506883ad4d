package com.tencent.bible.router.method;

import android.os.Bundle;

/**
 * A ParcelableResult return value is unpacked by MethodRouters before callers see it.
 */
public interface ModuleInterfaceInvoker
{
    /**
     * 路由方法的参数统一为Bundle类型，由uri中解析出的参数及调用方传入的参数组成。
     * @param params 值需要在具体的接口中，自行解析
     * @param callback 异步回调方法
     * @return 返回值使用泛型
     */
    public <T> T invoke(Bundle params, AsyncInvokeMethodCallback<T> callback);
}
