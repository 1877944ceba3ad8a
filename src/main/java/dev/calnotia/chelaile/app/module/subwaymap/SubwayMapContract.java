/*
 * Pairs an empty view interface with its presenter interface, so both carry only what BaseView and
 * BasePresenter2 declare.
 */
package dev.calnotia.chelaile.app.module.subwaymap;

import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.mvp.BaseView;

public interface SubwayMapContract {

    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter2<View> {
    }
}
