/*
 * Holds a context, the ApiConfig requester and a caller-supplied ParamsProvider. It also keeps a
 * default provider that ParamsFactory builds from the context during construction.
 */
package dev.calnotia.chelaile.sdk.component;

import android.content.Context;

import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ParamsFactory;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;

/**
 * API的基础协议
 */
public class ApiDelegate implements Component {

    Context context;

    ApiConfig requester;

    ParamsProvider config; //参数提供者

    ParamsProvider defaultConfig; //默认的参数配置

    public ApiDelegate(Context context, ApiConfig requester, ParamsProvider config) {

        this.context = context;

        this.requester = requester;

        this.config = config;

        this.defaultConfig = ParamsFactory.create(context);
    }
}
