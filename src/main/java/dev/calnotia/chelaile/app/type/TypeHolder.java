/*
 * Computes a subclass's type value once at construction and returns it from getType.
 */
package dev.calnotia.chelaile.app.type;

/**
 * 单类型holder
 */
public abstract class TypeHolder {

    private int type;

    public TypeHolder() {
        // computeType runs inside the base constructor, before the subclass's own field
        // initializers, so it cannot rely on them.
        this.type = computeType();
    }

    /**
     * 计算type
     *
     * @return 类型值
     */
    public abstract int computeType();

    /**
     * 获取类型值
     *
     * @return 类型值
     */
    public int getType() {
        return type;
    }

}
