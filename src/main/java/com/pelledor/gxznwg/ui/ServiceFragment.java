/*
 * An empty support-library Fragment with no layout or behaviour of its own.
 */
package com.pelledor.gxznwg.ui;

import android.support.v4.app.Fragment;

public class ServiceFragment extends Fragment {
}
