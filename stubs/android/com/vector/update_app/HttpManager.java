// Stand-in for update-app, which is not served: the app's own network calls, which the update manager runs.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

public interface HttpManager {
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);
    }

    interface FileCallback {
        void onResponse(File file);
    }
}
