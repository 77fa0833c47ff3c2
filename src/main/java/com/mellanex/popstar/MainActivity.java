package com.mellanex.popstar;

import android.app.Activity;
import android.os.Bundle;

import com.galrovel.migupopstar.oppo.R;
import com.talrerix.android.plug.sub.OppoAdPlug;
import com.talrerix.android.plug.sub.OppoPlug;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.plug.PlugInfo;
import com.talrerix.androidSdk.plug.PlugMngr;

/**
 * The game's screen. The game engine (a host, not part of this code) runs here; the screen registers the
 * plugs with their settings and hands them itself and its lifecycle.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlugMngr plugMngr = DbAndroid.PlugMngr();
        plugMngr.AddPlug(this, new OppoPlug(),
                new PlugInfo("OppoPlug", getString(R.string.oppo_app_id), getString(R.string.oppo_app_secret)), true);
        plugMngr.AddPlug(this, new OppoAdPlug(), new PlugInfo("OppoAdPlug", getString(R.string.oppo_ad_app_id), ""), false);
        plugMngr.onApplicationOnCreate(this);
        plugMngr.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        DbAndroid.PlugMngr().onDestroy();
        super.onDestroy();
    }
}
