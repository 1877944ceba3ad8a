package dev.calnotia.chelaile.sdk.component;

/**
 * 内部组件的基类
 */
public interface Component {
}
