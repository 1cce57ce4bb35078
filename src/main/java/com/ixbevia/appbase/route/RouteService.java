/*
 * A routable provider contract that routes a URL string.
 */
package com.ixbevia.appbase.route;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface RouteService extends IProvider {

    void route(String url);

}
