// Stand-in for update-app, which is not served: turns the update reply into an UpdateAppBean.
package com.vector.update_app;

public abstract class UpdateCallback {
    protected abstract UpdateAppBean parseJson(String json);
}
