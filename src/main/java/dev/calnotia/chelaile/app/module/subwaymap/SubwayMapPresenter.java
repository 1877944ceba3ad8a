package dev.calnotia.chelaile.app.module.subwaymap;

import dev.calnotia.chelaile.support.mvp.BasePresenter;

/**
 * The subway map screens' presenter. The map view loads its own data, so it only follows the
 * screen's lifecycle.
 */
public class SubwayMapPresenter extends BasePresenter<SubwayMapContract.View> implements SubwayMapContract.Presenter {
}
