/*
 * Handles the remote version list: it keeps the list on the fragment, reads the installed version
 * code and, when the first entry's new version code is higher, asks the fragment to show its
 * update prompt.
 */
package app.home;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralsarex.topclasher.clashbaselayoutlink.update_version.update_version;

import app.data.remote.UpdateVersionLoader;

import java.util.List;

public class UpdateCheckCallback implements UpdateVersionLoader.UpdateVersionResultListener {
    public final HomeFragment fragment;

    public UpdateCheckCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateVersionsLoaded(
            List<update_version> loadedUpdateVersions) {
        if (loadedUpdateVersions != null) {
            fragment.updateVersions = loadedUpdateVersions;

            // The check is skipped when fragment.getContext() yields null.
            Context context = fragment.getContext();

            if (fragment.updateVersions.size() > 0 && context != null) {

                try {
                    // Looks up a fixed package name; if that throws, installedVersionCode keeps
                    // its previous value, 0 unless set before.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo("com.ralsarex.topclasher.clashbaselayoutlink", 0);
                    fragment.installedVersionCode = pInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Only the first entry counts; for example installed 42 against 43 calls
                // showPromptIfDue, while 43 against 43 does nothing.
                if (fragment.installedVersionCode < fragment.updateVersions.get(0).getNew_version_code()) {
                    fragment.showPromptIfDue();
                }
            }


        }
    }
}
