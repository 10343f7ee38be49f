/*
 * Keeps the list of selectable instances, read once from a JSON asset, and the user's chosen
 * instance code, which is persisted in preferences. Choosing an instance through
 * setCurrentInstanceCode, whether directly, via the default or from the selection dialog, tags
 * analytics, stores the code, posts an InstanceSelectedEvent on the default EventBus and reloads
 * the configuration-dependent parts of the app. currentInstanceCode() reads the persisted value.
 * The field of the same name holds only what this object set during its lifetime and decides the
 * dialog's checked item.
 */
package com.cylelix.lom.utils.instances;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.cylelix.framework.utils.FileUtils;
import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.LOMCoreApplication;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;
import com.cylelix.lom.utils.configuration.AppConfig;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.utils.preferences.PreferencesUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class InstancesManager {

    /**
     * Lazily creates the single instance and loads the instances file on first use. If loading
     * fails the error is only logged and the lists stay null, so hasMultipleInstances then reports
     * false.
     */
    public static InstancesManager sharedInstance() {
        if ( sharedInstance == null ) {
            sharedInstance = new InstancesManager();
            sharedInstance.initWithFile(INSTANCES_FILE_NAME, AssetsManager.Companion.sharedInstance());
        }
        return sharedInstance;
    }

    private InstancesManager() { }

    public class InstanceSelectedEvent {
    }

    private static InstancesManager sharedInstance;
    private static final String TAG = "InstancesManager";

    private static final String INSTANCES_FILE_NAME = "confs/instances.json";
    private static final String CURRENT_INSTANCE_CODE_KEY = "InstancesManager.currentInstanceCode";

    private static final String NAME_KEY = "name";
    private static final String CODE_KEY = "code";
    private static final String INSTANCES_KEY = "instances";
    private static final String DEFAULT_KEY = "default";

    private String currentInstanceCode;
    private List<String> instancesCodes;
    private String defaultInstanceCode;
    private Map<String, Map<String, Object>> instancesMap;

    private void initWithFile(String fileName, AssetsManager assetsManager) {
        try {
            InputStream inputStream = assetsManager.inputStreamForFile(fileName);
            String fileContent = FileUtils.stringContent(inputStream);
            JSONObject result = new JSONObject(fileContent);
            // A null conversion result and any exception, including a failed cast, end in the same
            // logged error without configuring anything.
            Map<String, Object> map = (Map<String, Object>) JSONUtils.jsonObjectToJavaObject(result);

            if ( map == null ) {
                LogUtils.e(TAG, "Critical error, <" + fileName + "> is malformed");
            } else {
                configureWithData(map);
            }
        } catch (Exception ex) {
            LogUtils.e(TAG, "Critical error, <" + fileName + "> is malformed");
        }
    }

    /**
     * Rebuilds the code list and the code-to-map lookup from the instances array, and a missing
     * array leaves both empty. A duplicate code appears twice in the list, but its map entry is
     * replaced by the later one.
     */
    private void configureWithData(Map<String, Object> data) {
        instancesCodes = new ArrayList<>();
        instancesMap = new HashMap<>();

        //getting default instance
        defaultInstanceCode = ValuesUtils.stringFromObject(data.get(DEFAULT_KEY));

        //if there is an instances key
        List instancesData = (List)data.get(INSTANCES_KEY);
        if ( instancesData != null ) {
            for (Map instanceMap : (List<Map>)instancesData) {
                String instanceCode = ValuesUtils.stringFromObject(instanceMap.get(CODE_KEY));
                instancesCodes.add(instanceCode);
                instancesMap.put(instanceCode, instanceMap);
            }
        }
    }

    /**
     * True once any code has been persisted, even in an earlier launch; resetCurrentInstance
     * clears it.
     */
    public boolean zoneAlreadySet(){
        return PreferencesUtils.contains(CURRENT_INSTANCE_CODE_KEY);
    }

    public void resetCurrentInstance() {
        currentInstanceCode = null;
        PreferencesUtils.remove(CURRENT_INSTANCE_CODE_KEY);
    }

    public boolean hasMultipleInstances() {
        // Counts distinct codes, so two entries sharing one code count as one.
        return instancesMap != null && instancesMap.size() > 1;
    }

    public void useDefaultInstance() {
        setCurrentInstanceCode(defaultInstanceCode);
    }

    /**
     * Looks up the name for the current language and falls back to the app's default language when
     * that name is missing or empty. Returns null when the code or its name map is absent.
     */
    private String localizedNameForInstanceCode(String instanceCode) {
        Map<String, Object> instanceMap = instancesMap.get(instanceCode);
        if ( instanceMap == null ) {
            return null;
        }

        Map<String,String> namesMap = (Map<String, String>) instanceMap.get(NAME_KEY);
        if ( namesMap == null ) {
            return null;
        }

        String instanceName = ValuesUtils.stringFromObject(namesMap.get(LocalizationManager.INSTANCE.getCurrentLanguageCode()));
        if ( TextUtils.isEmpty(instanceName) ) {
            instanceName = ValuesUtils.stringFromObject(namesMap.get(LocalizationManager.INSTANCE.getApplicationDefaultLanguageCode()));
        }

        return instanceName;
    }

    /**
     * The code is stored in both the field and preferences before the event is posted and the
     * configuration reloaded, so listeners and reloaded classes can already read the new code.
     */
    public void setCurrentInstanceCode(String instanceCode) {
        EventsTrackingManager.setInstance(instanceCode);
        currentInstanceCode = instanceCode;
        PreferencesUtils.set(CURRENT_INSTANCE_CODE_KEY, instanceCode);
        EventBus.getDefault().post(new InstanceSelectedEvent());
        reloadConfigurationDependantClasses();
    }

    /**
     * Reads preferences rather than the field, so it returns a code chosen in an earlier launch,
     * or null if none was stored.
     */
    public String currentInstanceCode() {
        return PreferencesUtils.get(CURRENT_INSTANCE_CODE_KEY, null);
    }

    public void reloadConfigurationDependantClasses(){
        AppConfig.sharedInstance().reloadInstanceConfiguration();
        ((LOMCoreApplication) LOMCoreApplication.get()).updateApplicationConfigurationDependantClasses();
    }

    /**
     * The context must be an Activity, since it is cast before showing, and the dialog is skipped
     * if that activity is finishing. The callback runs after any pick but not on cancel.
     */
    public void showInstanceSelector(Context context, final Runnable callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        //caption
        String caption = LocalizationManager.localizedString("InstancesManagerUtils.chooseAnInstance.caption");
        builder.setTitle(caption);

        //choices
        final CharSequence[] choices = new CharSequence[instancesCodes.size()];
        // This local array shadows the field of the same name, so inside the loop the field is
        // reached through this.
        final CharSequence[] instancesCodes = new CharSequence[choices.length];
        // Stays -1, so no item is preselected, when the field holds no code or a code that is not
        // in the list.
        int currentCheckedItem = -1;
        for ( int i = 0; i < this.instancesCodes.size(); i++ ) {
            choices[i] = localizedNameForInstanceCode(this.instancesCodes.get(i));
            instancesCodes[i] = this.instancesCodes.get(i);

            //set checked state
            if ( this.instancesCodes.get(i).equals(currentInstanceCode)) {
                currentCheckedItem = i;
            }
        }

        //selection
        builder.setSingleChoiceItems(choices, currentCheckedItem, (dialog, which) -> {
            dialog.dismiss();
            // Picking the code that is already current only runs the callback; any other code goes
            // through setCurrentInstanceCode first.
            if ((currentInstanceCode != null && currentInstanceCode.contentEquals(instancesCodes[which]))) {
                if ( callback != null ) callback.run();
            } else {
                setCurrentInstanceCode(instancesCodes[which].toString());
                reloadConfigurationDependantClasses();
                if ( callback != null ) callback.run();
            }
        });

        //cancel
        String cancel = LocalizationManager.localizedString("globals.cancel");
        builder.setNegativeButton(cancel, (dialog, which) -> dialog.dismiss());

        AlertDialog alertDialog = builder.create();
        if (!((Activity)context).isFinishing()) {
            alertDialog.show();
        }
    }
}
