/*
 * Keeps a primary and a secondary Component in static fields shared by the whole process. The
 * shown code only sets the secondary and clears the primary.
 */
package dev.calnotia.chelaile.sdk.component;

/**
 * 内部组件的持有类
 */
public class ComponentHolder implements Component {

    //主要组件
    private static Component primary;

    //次要组件
    private static Component secondary;


    /**
     * 初始化二级组件
     *
     * @param component 目标组件
     */
    public static void setSecondary(Component component) {
        ComponentHolder.secondary = component;
    }

    /**
     * 清除一级组件
     */
    public static void clearPrimary() {
        ComponentHolder.primary = null;
    }
}
