/*
 * Asks an update server which version it offers for each of nine product types, and marks each
 * stored device record whose version is older. requestHttp starts a background thread that posts
 * the app's own version code and a language code. It then walks the product sections of the JSON
 * reply in a fixed order. Each section reads the offered version, passes isCanUpdate's rollout
 * check, compares the offer with every matching record, and writes a per-device hint into the
 * wifi_config preferences. The registered listener, if any, then gets nine beans from that thread,
 * each null where nothing applies.
 */
package com.dorrelia.dorrelia2.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorrelia.dorrelia2.adapter.ConnectRecordBin;
import com.dorrelia.dorrelia2.adapter.FirmwareVersionBean;
import com.dorrelia.dorrelia2.common.SharedPreferencesUtils;
import com.dorrelia.dorrelia2.utils.FirmWareUtil;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.HttpJSONPoster;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * Each instance holds one snapshot of the device records and at most one listener. A caller builds
 * it, optionally registers a listener, and then calls requestHttp. The class keeps no result
 * fields, so each check reports only through the listener and the stored hints.
 */
public class CheckAllFirmwareVersion {

    /**
     * Used for the private preference files, the package lookup and the locale. It is captured by
     * the background thread, so it must stay valid until the check ends.
     */
    Context mContext;
    /**
     * One preferences object serves two steps: the constructor reads the records from it, and
     * every comparison writes that device's hint back into it.
     */
    SharedPreferences wifiSp;
    /**
     * Loaded once and never refreshed, so records added after construction are not checked by this
     * instance. Every product section tests it for null and for size before looping, so a missing
     * or empty list skips all comparisons.
     */
    List<ConnectRecordBin> recordResult;
    /**
     * The record load happens here on the caller's thread. requestHttp then reuses that list on
     * the background thread rather than reading the preferences again.
     */
    public CheckAllFirmwareVersion(Context context) {
        mContext=context;
        wifiSp=context.getSharedPreferences("wifi_config", Context.MODE_PRIVATE);
        recordResult=GetDataUtils.getConnectRecordsArray(wifiSp);
    }

    /**
     * Returns at once. All network, parsing and preference writes run on a new thread, and the
     * listener is called on that thread, not the caller's. Each call starts its own thread with
     * its own local beans, so two overlapping calls report separately but still write hints into
     * the same preferences.
     */
    public void requestHttp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request body has only two fields, both filled in the try block below. The
                // reply is expected to hold one optional object per product key.
                JSONObject json = new JSONObject();
                // All nine results start null and are declared outside the try. That lets the
                // finally block pass along whatever was built before an exception. A bean stays
                // null when its key or appinfo is missing, when the rollout roll fails, or when no
                // recorded device of that type is older than the offer.
                FirmwareVersionBean dorrelia2Bean = null;
                FirmwareVersionBean dorrelia3Bean = null;
                FirmwareVersionBean dorreliaSplitBean = null;

                FirmwareVersionBean dorrelia2asBean = null;

                FirmwareVersionBean dorreliaScopecamBean = null;
                FirmwareVersionBean dorrelia3sBean = null;
                FirmwareVersionBean dorreliaSplit2sBean = null;
                FirmwareVersionBean dorrelia4kBean = null;
                FirmwareVersionBean dorreliaScopecam4kBean = null;
            
                try {
                    // This is the app package's own version code from getVersionCode, not any
                    // device's version. It is 0 if the package lookup fails.
                    json.put("currentVersion", getVersionCode(mContext));
                    json.put("lang", getLanguageCode(mContext));
                    // The endpoint comes from IService.profileUrl, given a profile key and a
                    // fallback address. The reply text is parsed whole on the next step, so a
                    // network failure or a reply that is not a JSON object leaves every bean null.
                    String postJSONResult = HttpJSONPoster.postJsonToServer(IService.profileUrl(mContext, "FirmwareUpdatesUrl", "https://updates.example/api/firmwareVersionV3"), json.toString(), "buffer");
                    // An errcode that is missing or not a number makes getInt throw. That skips
                    // all sections and still reaches the listener through finally.
                    JSONObject jsonAllData = new JSONObject(postJSONResult);
                    // Any errcode other than 0 skips every product, and the listener then gets
                    // nine nulls. Each product key is tested on the serialized text with its
                    // quotes and colon. The closing quote keeps "dorrelia2" from matching
                    // "dorrelia2as", "dorrelia3" from matching "dorrelia3s", and "runcamscopecam" from
                    // matching "runcamscopecam4k".
                    if(jsonAllData.getInt("errcode") == 0){
                        // data 下对应的 dorrelia2 数据
                        if(jsonAllData.toString().contains("\"dorrelia2\":")){
                            // The text check only proves the key exists. If its value is not an
                            // object, getJSONObject throws and every later section is skipped.
                            // Beans already built by earlier sections still reach the listener.
                            JSONObject jsonDorrelia2=jsonAllData.getJSONObject("dorrelia2");
                            // dorrelia2 数据中 appinfo字段对应的数据
                            if(jsonDorrelia2.toString().contains("\"appinfo\":")){
                                // A product with no appinfo object is skipped without touching any
                                // device hint, so hints from earlier checks stay as they were.
                                JSONObject jsonDorrelia2Appinfo=jsonDorrelia2.getJSONObject("appinfo");
                                // The appinfo object is serialized once, and each field below is
                                // read only if its quoted name appears in that text. A missing
                                // field falls back to an empty string or zero instead of throwing.
                                String jsonDorrelia2Data = jsonDorrelia2Appinfo.toString();
                                // The version name drives three things: the numeric major and time
                                // codes, the rollout preference key, and the filter that skips
                                // devices already upgraded to this exact name.
                                String versionName=jsonDorrelia2Data.contains("\"versionName\":")?jsonDorrelia2Appinfo.getString("versionName"):"";
                                // Forceupdate and probability default to 0 when absent. A missing
                                // probability therefore gives isCanUpdate a percent of 0.
                                int forceupdate=jsonDorrelia2Data.contains("\"forceupdate\":")?jsonDorrelia2Appinfo.getInt("forceupdate"):0;
                                int probability=jsonDorrelia2Data.contains("\"probability\":")?jsonDorrelia2Appinfo.getInt("probability"):0;

                                // Filesize and created_at are read as long, so values beyond the
                                // int range are kept whole.
                                long filesize=jsonDorrelia2Data.contains("\"filesize\":")?jsonDorrelia2Appinfo.getLong("filesize"):0;
                                String url=jsonDorrelia2Data.contains("\"url\":")?jsonDorrelia2Appinfo.getString("url"):"";
                                String version_crc32=jsonDorrelia2Data.contains("\"version_crc32\":")?jsonDorrelia2Appinfo.getString("version_crc32"):"";
                                String remarks=jsonDorrelia2Data.contains("\"remarks\":")?jsonDorrelia2Appinfo.getString("remarks"):"";
                                long created_at=jsonDorrelia2Data.contains("\"created_at\":")?jsonDorrelia2Appinfo.getLong("created_at"):0;

                                // The device's own version string, read from each record, is
                                // parsed by the same FirmWareUtil call so that both sides of the
                                // comparison share one scale.
                                int versionCode=FirmWareUtil.geVersionCodeInt(versionName);//版本主要号
                                // Codes below 100 are multiplied by ten so that a two-digit major
                                // number lines up with a three-digit one. For example, a server
                                // code of 12 becomes 120 and is then compared against a device
                                // code of 121.
                                if (versionCode<100){
                                    versionCode=versionCode*10;
                                }
                                // The time code is compared only when the two major codes are
                                // equal. It breaks ties and never overrides a higher major code.
                                int versionTimeCode=FirmWareUtil.getVersionTimeCode(versionName);//版本时间号
                                // The && order matters. isCanUpdate runs first and stores a roll
                                // for this product and version even when the record list turns out
                                // to be null or empty. If the roll fails, no hint for this product
                                // type is written or cleared on this check.
                                if (isCanUpdate(probability,versionName,"dorrelia2")&& recordResult!=null && recordResult.size()>0){
                                    // Counts only devices found older than the offer. Devices that
                                    // are current, or skipped because they are already upgraded,
                                    // do not count.
                                    int upgrageDeviceCount=0;
                                    // Every record is visited, and each product section filters by
                                    // its own type string. These type strings differ from the
                                    // server keys, so the two must be kept paired when a product
                                    // is added.
                                    for (ConnectRecordBin bin : recordResult) {
                                        // A device whose upgraded-versions value already contains
                                        // this version name is skipped entirely. Its stored hint
                                        // is neither set nor cleared here.
                                        if (bin.getProductType().equals("DORRELIA2") && !bin.getUpgradedVersions().contains(versionName)){
                                            // Stored version of this device as recorded from an
                                            // earlier connection. It is not queried live.
                                            String internalVersion = bin.getFWVersion();
                                            // The hint is stored per product type and BSSID, so
                                            // two records with the same BSSID and type share one
                                            // hint.
                                            String devicebssid = bin.getBSSID();
                                            int internalVersionCode = FirmWareUtil.geVersionCodeInt(internalVersion);
                                            int internalVersionTimeCode = FirmWareUtil.getVersionTimeCode(internalVersion);

                                            // Applies the same ×10 scaling as the offered code, so
                                            // both sides sit on one scale before comparing.
                                            if (internalVersionCode<100){
                                                internalVersionCode=internalVersionCode*10;
                                            }

                                            // Upgrade is due when the offer's major code is
                                            // higher, or the majors match and the offer's time
                                            // code is higher. Example: offer 120 with time 5
                                            // against a device at 120 with time 3 counts the
                                            // device. A device at 121 with any time, or at 120
                                            // with time 5, gets its hint cleared instead.
                                            if (!(versionCode>internalVersionCode ||
                                                    (versionCode==internalVersionCode && versionTimeCode>internalVersionTimeCode))) {
                                                // Clearing is explicit, so a device that was flagged
                                                // on an earlier check and has since caught up loses
                                                // its flag. The final argument is always passed
                                                // empty in this class.
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, false, "");
                                            }else {
                                                // The counter only decides whether a bean is built
                                                // below. The per-device outcome lives in the hint
                                                // just written.
                                                upgrageDeviceCount++;
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, true, "");
                                            }
                                        }
                                    }
                                    // The bean is built only when at least one device is older. A
                                    // newer offer with no matching or older devices still yields
                                    // null for this product.
                                    if (upgrageDeviceCount>0){
                                        dorrelia2Bean = new FirmwareVersionBean();
                                        dorrelia2Bean.setCreated_at(created_at);
                                        dorrelia2Bean.setFilesize(filesize);
                                        dorrelia2Bean.setForceupdate(forceupdate);
                                        dorrelia2Bean.setRemarks(remarks);
                                        dorrelia2Bean.setUrl(url);
                                        dorrelia2Bean.setVersionName(versionName);
                                        // The bean's version field receives the time code, not the
                                        // major code. Readers of the bean should not expect the
                                        // scaled major number here.
                                        dorrelia2Bean.setVersion(versionTimeCode);
                                        dorrelia2Bean.setVersion_crc32(version_crc32);
                                    }
                                }
                            }
                        }
                        // dorrelia3 数据
                        if(jsonAllData.toString().contains("\"dorrelia3\":")){
                            // Same steps as the dorrelia2 section. The server key is dorrelia3, and
                            // records must have product type DORRELIA3.
                            JSONObject jsonDorrelia3=jsonAllData.getJSONObject("dorrelia3");
                            // dorrelia3 数据中 appinfo字段对应的数据
                            if(jsonDorrelia3.toString().contains("\"appinfo\":")){
                                // This reads the second section, which arrives as bean3 in the
                                // callback.
                                JSONObject jsonDorrelia3Appinfo=jsonDorrelia3.getJSONObject("appinfo");
                                // Field presence is again judged from this object's own serialized
                                // text, not from the whole reply.
                                String jsonDorrelia3Data = jsonDorrelia3Appinfo.toString();
                                String versionName=jsonDorrelia3Data.contains("\"versionName\":")?jsonDorrelia3Appinfo.getString("versionName"):"";
                                int forceupdate=jsonDorrelia3Data.contains("\"forceupdate\":")?jsonDorrelia3Appinfo.getInt("forceupdate"):0;
                                int probability=jsonDorrelia3Data.contains("\"probability\":")?jsonDorrelia3Appinfo.getInt("probability"):0;

                                long filesize=jsonDorrelia3Data.contains("\"filesize\":")?jsonDorrelia3Appinfo.getLong("filesize"):0;
                                String url=jsonDorrelia3Data.contains("\"url\":")?jsonDorrelia3Appinfo.getString("url"):"";
                                String version_crc32=jsonDorrelia3Data.contains("\"version_crc32\":")?jsonDorrelia3Appinfo.getString("version_crc32"):"";
                                String remarks=jsonDorrelia3Data.contains("\"remarks\":")?jsonDorrelia3Appinfo.getString("remarks"):"";
                                long created_at=jsonDorrelia3Data.contains("\"created_at\":")?jsonDorrelia3Appinfo.getLong("created_at"):0;

                                // Same scaling as the first section. The scaled offer must be
                                // computed before the loop, because every matching device is
                                // compared against it.
                                int versionCode=FirmWareUtil.geVersionCodeInt(versionName);//版本主要号
                                if (versionCode<100){
                                    versionCode=versionCode*10;
                                }
                                int versionTimeCode=FirmWareUtil.getVersionTimeCode(versionName);//版本时间号

                                // The server key dorrelia3 is also the rollout key, so its stored
                                // roll is separate from dorrelia3s.
                                if (isCanUpdate(probability,versionName,"dorrelia3")&& recordResult!=null && recordResult.size()>0){
                                    // This counter is local to this product. A count from another
                                    // section never makes this section build its bean.
                                    int upgrageDeviceCount=0;
                                    for (ConnectRecordBin bin : recordResult) {
                                        // The record type must match exactly, since equals is
                                        // case-sensitive.
                                        if (bin.getProductType().equals("DORRELIA3") && !bin.getUpgradedVersions().contains(versionName)){
                                            String devicebssid = bin.getBSSID();
                                            String internalVersion = bin.getFWVersion();
                                            int internalVersionCode = FirmWareUtil.geVersionCodeInt(internalVersion);
                                            int internalVersionTimeCode = FirmWareUtil.getVersionTimeCode(internalVersion);

                                            if (internalVersionCode<100){
                                                internalVersionCode=internalVersionCode*10;
                                            }

                                            // Worked tie case: an offer and a device both at
                                            // scaled major 130 with equal time codes are not
                                            // counted, so the device's hint is cleared.
                                            if (!(versionCode>internalVersionCode ||
                                                    (versionCode==internalVersionCode && versionTimeCode>internalVersionTimeCode))) {
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, false, "");
                                            }else {
                                                upgrageDeviceCount++;
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, true, "");
                                            }
                                        }
                                    }
                                    // A null bean3 therefore means either no offer, a failed roll,
                                    // or no older devices of this type. The listener cannot tell
                                    // these apart.
                                    if (upgrageDeviceCount>0){
                                        dorrelia3Bean = new FirmwareVersionBean();
                                        dorrelia3Bean.setCreated_at(created_at);
                                        dorrelia3Bean.setFilesize(filesize);
                                        dorrelia3Bean.setForceupdate(forceupdate);
                                        dorrelia3Bean.setRemarks(remarks);
                                        dorrelia3Bean.setUrl(url);
                                        dorrelia3Bean.setVersionName(versionName);
                                        dorrelia3Bean.setVersion(versionTimeCode);
                                        dorrelia3Bean.setVersion_crc32(version_crc32);
                                    }
                                }
                            }
                        }
                        // dorrelia_split 数据
                        if(jsonAllData.toString().contains("\"runcamsplit\":")){
                            // Same steps as the dorrelia2 section. The server key is runcamsplit,
                            // and records must have product type RCSPLIT.
                            JSONObject jsonDorrelia3=jsonAllData.getJSONObject("runcamsplit");
                            // dorrelia_split 数据中 appinfo字段对应的数据
                            if(jsonDorrelia3.toString().contains("\"appinfo\":")){
                                // This reads the third section, passed to the listener as
                                // beanSplit. The local name of the parent object comes from
                                // another product and has no effect here.
                                JSONObject jsonDorreliaSplitAppinfo=jsonDorrelia3.getJSONObject("appinfo");

                                // If appinfo exists but lacks versionName, the name is empty. The
                                // rollout key then becomes the server key alone.
                                String jsonDorreliaSplitData = jsonDorreliaSplitAppinfo.toString();
                                String versionName=jsonDorreliaSplitData.contains("\"versionName\":")?jsonDorreliaSplitAppinfo.getString("versionName"):"";
                                int forceupdate=jsonDorreliaSplitData.contains("\"forceupdate\":")?jsonDorreliaSplitAppinfo.getInt("forceupdate"):0;
                                int probability=jsonDorreliaSplitData.contains("\"probability\":")?jsonDorreliaSplitAppinfo.getInt("probability"):0;

                                long filesize=jsonDorreliaSplitData.contains("\"filesize\":")?jsonDorreliaSplitAppinfo.getLong("filesize"):0;
                                String url=jsonDorreliaSplitData.contains("\"url\":")?jsonDorreliaSplitAppinfo.getString("url"):"";
                                String version_crc32=jsonDorreliaSplitData.contains("\"version_crc32\":")?jsonDorreliaSplitAppinfo.getString("version_crc32"):"";
                                String remarks=jsonDorreliaSplitData.contains("\"remarks\":")?jsonDorreliaSplitAppinfo.getString("remarks"):"";
                                long created_at=jsonDorreliaSplitData.contains("\"created_at\":")?jsonDorreliaSplitAppinfo.getLong("created_at"):0;

                                // Offered major code for this product. Devices of this type are
                                // compared against it inside the loop.
                                int versionCode=FirmWareUtil.geVersionCodeInt(versionName);//版本主要号
                                if (versionCode<100){
                                    versionCode=versionCode*10;
                                }
                                int versionTimeCode=FirmWareUtil.getVersionTimeCode(versionName);//版本时间号

                                // The rollout key is the same string as the server key, so
                                // renaming the server key discards every stored roll for this
                                // product.
                                if (isCanUpdate(probability,versionName,"runcamsplit")&& recordResult!=null && recordResult.size()>0){
                                    int upgrageDeviceCount=0;
                                    for (ConnectRecordBin bin : recordResult) {
                                        // Only records of this section's type are compared. Other
                                        // records pass through the loop unchanged.
                                        if (bin.getProductType().equals("RCSPLIT") && !bin.getUpgradedVersions().contains(versionName)){
                                            String devicebssid = bin.getBSSID();
                                            String internalVersion = bin.getFWVersion();
                                            int internalVersionCode = FirmWareUtil.geVersionCodeInt(internalVersion);
                                            int internalVersionTimeCode = FirmWareUtil.getVersionTimeCode(internalVersion);

                                            if (internalVersionCode<100){
                                                internalVersionCode=internalVersionCode*10;
                                            }

                                            // Same rule as the first section: a strictly higher
                                            // major code, or an equal major code with a strictly
                                            // higher time code, marks the device.
                                            if (!(versionCode>internalVersionCode ||
                                                    (versionCode==internalVersionCode && versionTimeCode>internalVersionTimeCode))) {
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, false, "");
                                            }else {
                                                upgrageDeviceCount++;
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, true, "");
                                            }
                                        }
                                    }
                                    // Built only after the whole record list is scanned. All hints
                                    // for this type are written before the bean exists.
                                    if (upgrageDeviceCount>0){
                                        dorreliaSplitBean = new FirmwareVersionBean();
                                        dorreliaSplitBean.setCreated_at(created_at);
                                        dorreliaSplitBean.setFilesize(filesize);
                                        dorreliaSplitBean.setForceupdate(forceupdate);
                                        dorreliaSplitBean.setRemarks(remarks);
                                        dorreliaSplitBean.setUrl(url);
                                        dorreliaSplitBean.setVersionName(versionName);
                                        dorreliaSplitBean.setVersion(versionTimeCode);
                                        dorreliaSplitBean.setVersion_crc32(version_crc32);
                                    }
                                }
                            }
                        }
                        // dorrelia_split2s 数据
                        if(jsonAllData.toString().contains("\"runcamsplit2s\":")){
                            // Same steps as the dorrelia2 section. The server key is runcamsplit2s,
                            // and records must have product type SPLIT2S.
                            JSONObject jsonDorreliaSplit2s=jsonAllData.getJSONObject("runcamsplit2s");
                            // dorrelia_split2s 数据中 appinfo字段对应的数据
                            if(jsonDorreliaSplit2s.toString().contains("\"appinfo\":")){
                                // This reads the fourth section, which is passed to the listener
                                // as beanSplit2s, the seventh argument, not the fourth.
                                JSONObject jsonDorreliaSplitAppinfo=jsonDorreliaSplit2s.getJSONObject("appinfo");

                                String jsonDorreliaSplitData = jsonDorreliaSplitAppinfo.toString();
                                String versionName=jsonDorreliaSplitData.contains("\"versionName\":")?jsonDorreliaSplitAppinfo.getString("versionName"):"";
                                int forceupdate=jsonDorreliaSplitData.contains("\"forceupdate\":")?jsonDorreliaSplitAppinfo.getInt("forceupdate"):0;
                                int probability=jsonDorreliaSplitData.contains("\"probability\":")?jsonDorreliaSplitAppinfo.getInt("probability"):0;

                                long filesize=jsonDorreliaSplitData.contains("\"filesize\":")?jsonDorreliaSplitAppinfo.getLong("filesize"):0;
                                String url=jsonDorreliaSplitData.contains("\"url\":")?jsonDorreliaSplitAppinfo.getString("url"):"";
                                String version_crc32=jsonDorreliaSplitData.contains("\"version_crc32\":")?jsonDorreliaSplitAppinfo.getString("version_crc32"):"";
                                String remarks=jsonDorreliaSplitData.contains("\"remarks\":")?jsonDorreliaSplitAppinfo.getString("remarks"):"";
                                long created_at=jsonDorreliaSplitData.contains("\"created_at\":")?jsonDorreliaSplitAppinfo.getLong("created_at"):0;

                                // Scaled the same way, so a two-digit major offered by the server
                                // compares correctly against a three-digit device major.
                                int versionCode=FirmWareUtil.geVersionCodeInt(versionName);//版本主要号
                                if (versionCode<100){
                                    versionCode=versionCode*10;
                                }
                                int versionTimeCode=FirmWareUtil.getVersionTimeCode(versionName);//版本时间号

                                // The roll here is stored under this section's own key and
                                // version. A device's result for the previous product does not
                                // carry over.
                                if (isCanUpdate(probability,versionName,"runcamsplit2s")&& recordResult!=null && recordResult.size()>0){
                                    int upgrageDeviceCount=0;
                                    for (ConnectRecordBin bin : recordResult) {
                                        // Exact type match again. A record whose type differs only
                                        // in case is not compared.
                                        if (bin.getProductType().equals("SPLIT2S") && !bin.getUpgradedVersions().contains(versionName)){
                                            String devicebssid = bin.getBSSID();
                                            String internalVersion = bin.getFWVersion();
                                            int internalVersionCode = FirmWareUtil.geVersionCodeInt(internalVersion);
                                            int internalVersionTimeCode = FirmWareUtil.getVersionTimeCode(internalVersion);

                                            if (internalVersionCode<100){
                                                internalVersionCode=internalVersionCode*10;
                                            }

                                            // An offer that is older than the device also lands in
                                            // the clearing branch, so a downgrade is never
                                            // flagged.
                                            if (!(versionCode>internalVersionCode ||
                                                    (versionCode==internalVersionCode && versionTimeCode>internalVersionTimeCode))) {
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, false, "");
                                            }else {
                                                upgrageDeviceCount++;
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, true, "");
                                            }
                                        }
                                    }
                                    // Reported to the listener as the seventh argument.
                                    if (upgrageDeviceCount>0){
                                        dorreliaSplit2sBean = new FirmwareVersionBean();
                                        dorreliaSplit2sBean.setCreated_at(created_at);
                                        dorreliaSplit2sBean.setFilesize(filesize);
                                        dorreliaSplit2sBean.setForceupdate(forceupdate);
                                        dorreliaSplit2sBean.setRemarks(remarks);
                                        dorreliaSplit2sBean.setUrl(url);
                                        dorreliaSplit2sBean.setVersionName(versionName);
                                        dorreliaSplit2sBean.setVersion(versionTimeCode);
                                        dorreliaSplit2sBean.setVersion_crc32(version_crc32);
                                    }
                                }
                            }
                        }

                        // dorrelia2as 数据
                        if(jsonAllData.toString().contains("\"dorrelia2as\":")){
                            // Same steps as the dorrelia2 section. The server key is dorrelia2as, and
                            // records must have product type RC2AS.
                            JSONObject jsonDorrelia2AS=jsonAllData.getJSONObject("dorrelia2as");
                            // dorrelia2as 数据中 appinfo字段对应的数据
                            if(jsonDorrelia2AS.toString().contains("\"appinfo\":")){
                                // This reads the fifth section, passed to the listener as the
                                // fourth argument, bean2as.
                                JSONObject jsoDorrelia2ASAppinfo=jsonDorrelia2AS.getJSONObject("appinfo");
                                String jsonDorrelia2ASData = jsoDorrelia2ASAppinfo.toString();
                                String versionName=jsonDorrelia2ASData.contains("\"versionName\":")?jsoDorrelia2ASAppinfo.getString("versionName"):"";
                                int forceupdate=jsonDorrelia2ASData.contains("\"forceupdate\":")?jsoDorrelia2ASAppinfo.getInt("forceupdate"):0;
                                int probability=jsonDorrelia2ASData.contains("\"probability\":")?jsoDorrelia2ASAppinfo.getInt("probability"):0;

                                long filesize=jsonDorrelia2ASData.contains("\"filesize\":")?jsoDorrelia2ASAppinfo.getLong("filesize"):0;
                                String url=jsonDorrelia2ASData.contains("\"url\":")?jsoDorrelia2ASAppinfo.getString("url"):"";
                                String version_crc32=jsonDorrelia2ASData.contains("\"version_crc32\":")?jsoDorrelia2ASAppinfo.getString("version_crc32"):"";
                                String remarks=jsonDorrelia2ASData.contains("\"remarks\":")?jsoDorrelia2ASAppinfo.getString("remarks"):"";
                                long created_at=jsonDorrelia2ASData.contains("\"created_at\":")?jsoDorrelia2ASAppinfo.getLong("created_at"):0;

                                // Offered major code for this product, scaled below when under
                                // 100.
                                int versionCode=FirmWareUtil.geVersionCodeInt(versionName);//版本主要号
                                if (versionCode<100){
                                    versionCode=versionCode*10;
                                }
                                int versionTimeCode=FirmWareUtil.getVersionTimeCode(versionName);//版本时间号

                                // The rollout roll is checked first. When it fails, stored hints
                                // for this type keep whatever value an earlier check left.
                                if (isCanUpdate(probability,versionName,"dorrelia2as")&& recordResult!=null && recordResult.size()>0){
                                    int upgrageDeviceCount=0;
                                    for (ConnectRecordBin bin : recordResult) {
                                        // Devices already holding this version name in their
                                        // upgraded list are skipped, as in every section.
                                        if (bin.getProductType().equals("RC2AS") && !bin.getUpgradedVersions().contains(versionName)){
                                            String devicebssid = bin.getBSSID();
                                            String internalVersion = bin.getFWVersion();
                                            int internalVersionCode = FirmWareUtil.geVersionCodeInt(internalVersion);
                                            int internalVersionTimeCode = FirmWareUtil.getVersionTimeCode(internalVersion);

                                            if (internalVersionCode<100){
                                                internalVersionCode=internalVersionCode*10;
                                            }

                                            // Example: offer 15 scales to 150 and device 149 stays
                                            // 149, so the device is counted. Device 16 scales to
                                            // 160 and has its hint cleared.
                                            if (!(versionCode>internalVersionCode ||
                                                    (versionCode==internalVersionCode && versionTimeCode>internalVersionTimeCode))) {
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, false, "");
                                            }else {
                                                upgrageDeviceCount++;
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, true, "");
                                            }
                                        }
                                    }
                                    // Reported to the listener as the fourth argument, ahead of
                                    // sections parsed earlier.
                                    if (upgrageDeviceCount>0){
                                        dorrelia2asBean = new FirmwareVersionBean();
                                        dorrelia2asBean.setCreated_at(created_at);
                                        dorrelia2asBean.setFilesize(filesize);
                                        dorrelia2asBean.setForceupdate(forceupdate);
                                        dorrelia2asBean.setRemarks(remarks);
                                        dorrelia2asBean.setUrl(url);
                                        dorrelia2asBean.setVersionName(versionName);
                                        dorrelia2asBean.setVersion(versionTimeCode);
                                        dorrelia2asBean.setVersion_crc32(version_crc32);
                                    }
                                }
                            }
                        }

                        // runcamscopecam 数据
                        if(jsonAllData.toString().contains("\"runcamscopecam\":")){
                            // Same steps as the dorrelia2 section. The server key is runcamscopecam,
                            // and records must have product type RCSCOPECAM.
                            JSONObject jsonDorreliaScopecam=jsonAllData.getJSONObject("runcamscopecam");
                            // runcamscopecam 数据中 appinfo字段对应的数据
                            if(jsonDorreliaScopecam.toString().contains("\"appinfo\":")){
                                // This reads the sixth section, passed to the listener as
                                // beanScopecam, the fifth argument.
                                JSONObject jsoDorreliaScopecamAppinfo=jsonDorreliaScopecam.getJSONObject("appinfo");

                                String jsonDorreliaScopecamData = jsoDorreliaScopecamAppinfo.toString();
                                String versionName=jsonDorreliaScopecamData.contains("\"versionName\":")?jsoDorreliaScopecamAppinfo.getString("versionName"):"";
                                int forceupdate=jsonDorreliaScopecamData.contains("\"forceupdate\":")?jsoDorreliaScopecamAppinfo.getInt("forceupdate"):0;
                                int probability=jsonDorreliaScopecamData.contains("\"probability\":")?jsoDorreliaScopecamAppinfo.getInt("probability"):0;

                                long filesize=jsonDorreliaScopecamData.contains("\"filesize\":")?jsoDorreliaScopecamAppinfo.getLong("filesize"):0;
                                String url=jsonDorreliaScopecamData.contains("\"url\":")?jsoDorreliaScopecamAppinfo.getString("url"):"";
                                String version_crc32=jsonDorreliaScopecamData.contains("\"version_crc32\":")?jsoDorreliaScopecamAppinfo.getString("version_crc32"):"";
                                String remarks=jsonDorreliaScopecamData.contains("\"remarks\":")?jsoDorreliaScopecamAppinfo.getString("remarks"):"";
                                long created_at=jsonDorreliaScopecamData.contains("\"created_at\":")?jsoDorreliaScopecamAppinfo.getLong("created_at"):0;

                                // The same parsing helper applies to this product's version names.
                                // Its format must match what devices of this type report.
                                int versionCode=FirmWareUtil.geVersionCodeInt(versionName);//版本主要号
                                if (versionCode<100){
                                    versionCode=versionCode*10;
                                }
                                int versionTimeCode=FirmWareUtil.getVersionTimeCode(versionName);//版本时间号

                                // Its rollout key differs from the 4K section's key only by the
                                // suffix plus the version name, so the two products keep separate
                                // rolls.
                                if (isCanUpdate(probability,versionName,"runcamscopecam")&& recordResult!=null && recordResult.size()>0){
                                    int upgrageDeviceCount=0;
                                    for (ConnectRecordBin bin : recordResult) {
                                        // The type string for this section is distinct from the 4K
                                        // section's type, so each record is counted in at most one
                                        // of the two.
                                        if (bin.getProductType().equals("RCSCOPECAM") && !bin.getUpgradedVersions().contains(versionName)){
                                            String devicebssid = bin.getBSSID();
                                            String internalVersion = bin.getFWVersion();
                                            int internalVersionCode = FirmWareUtil.geVersionCodeInt(internalVersion);
                                            int internalVersionTimeCode = FirmWareUtil.getVersionTimeCode(internalVersion);

                                            if (internalVersionCode<100){
                                                internalVersionCode=internalVersionCode*10;
                                            }

                                            // Only a strictly newer offer marks the device. Equal
                                            // versions clear the hint.
                                            if (!(versionCode>internalVersionCode ||
                                                    (versionCode==internalVersionCode && versionTimeCode>internalVersionTimeCode))) {
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, false, "");
                                            }else {
                                                upgrageDeviceCount++;
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, true, "");
                                            }

                                        }
                                    }
                                    // Reported to the listener as the fifth argument.
                                    if (upgrageDeviceCount>0){
                                        dorreliaScopecamBean = new FirmwareVersionBean();
                                        dorreliaScopecamBean.setCreated_at(created_at);
                                        dorreliaScopecamBean.setFilesize(filesize);
                                        dorreliaScopecamBean.setForceupdate(forceupdate);
                                        dorreliaScopecamBean.setRemarks(remarks);
                                        dorreliaScopecamBean.setUrl(url);
                                        dorreliaScopecamBean.setVersionName(versionName);
                                        dorreliaScopecamBean.setVersion(versionTimeCode);
                                        dorreliaScopecamBean.setVersion_crc32(version_crc32);
                                    }
                                }
                            }
                        }

                        // dorrelia3s 数据
                        if(jsonAllData.toString().contains("\"dorrelia3s\":")){
                            // Same steps as the dorrelia2 section. The server key is dorrelia3s, and
                            // records must have product type DORRELIA3S.
                            JSONObject jsonDorrelia3s=jsonAllData.getJSONObject("dorrelia3s");
                            // dorrelia3s 数据中 appinfo字段对应的数据
                            if(jsonDorrelia3s.toString().contains("\"appinfo\":")){
                                // This reads the seventh section, passed to the listener as the
                                // sixth argument, bean3s.
                                JSONObject jsoDorrelia3sAppinfo=jsonDorrelia3s.getJSONObject("appinfo");

                                String jsonDorrelia3sData = jsoDorrelia3sAppinfo.toString();
                                String versionName=jsonDorrelia3sData.contains("\"versionName\":")?jsoDorrelia3sAppinfo.getString("versionName"):"";
                                int forceupdate=jsonDorrelia3sData.contains("\"forceupdate\":")?jsoDorrelia3sAppinfo.getInt("forceupdate"):0;
                                int probability=jsonDorrelia3sData.contains("\"probability\":")?jsoDorrelia3sAppinfo.getInt("probability"):0;

                                long filesize=jsonDorrelia3sData.contains("\"filesize\":")?jsoDorrelia3sAppinfo.getLong("filesize"):0;
                                String url=jsonDorrelia3sData.contains("\"url\":")?jsoDorrelia3sAppinfo.getString("url"):"";
                                String version_crc32=jsonDorrelia3sData.contains("\"version_crc32\":")?jsoDorrelia3sAppinfo.getString("version_crc32"):"";
                                String remarks=jsonDorrelia3sData.contains("\"remarks\":")?jsoDorrelia3sAppinfo.getString("remarks"):"";
                                long created_at=jsonDorrelia3sData.contains("\"created_at\":")?jsoDorrelia3sAppinfo.getLong("created_at"):0;

                                // Offered major code for this product, compared against each
                                // matching device below.
                                int versionCode=FirmWareUtil.geVersionCodeInt(versionName);//版本主要号
                                if (versionCode<100){
                                    versionCode=versionCode*10;
                                }
                                int versionTimeCode=FirmWareUtil.getVersionTimeCode(versionName);//版本时间号

                                // Stored separately from the second section's roll because the
                                // keys differ, so the two products can fall on different sides of
                                // the same percentage.
                                if (isCanUpdate(probability,versionName,"dorrelia3s")&& recordResult!=null && recordResult.size()>0){
                                    int upgrageDeviceCount=0;
                                    for (ConnectRecordBin bin : recordResult) {
                                        // Only records of this exact type are compared, so records
                                        // of the second section's type are never matched here.
                                        if (bin.getProductType().equals("DORRELIA3S") && !bin.getUpgradedVersions().contains(versionName)){
                                            String devicebssid = bin.getBSSID();
                                            String internalVersion = bin.getFWVersion();
                                            int internalVersionCode = FirmWareUtil.geVersionCodeInt(internalVersion);
                                            int internalVersionTimeCode = FirmWareUtil.getVersionTimeCode(internalVersion);

                                            if (internalVersionCode<100){
                                                internalVersionCode=internalVersionCode*10;
                                            }

                                            // Same comparison rule. A device at scaled 130 with
                                            // time 9 is not counted against an offer at 130 with
                                            // time 8.
                                            if (!(versionCode>internalVersionCode ||
                                                    (versionCode==internalVersionCode && versionTimeCode>internalVersionTimeCode))) {
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, false, "");
                                            }else {
                                                upgrageDeviceCount++;
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, true, "");
                                            }
                                        }
                                    }
                                    // Reported to the listener as the sixth argument.
                                    if (upgrageDeviceCount>0){
                                        dorrelia3sBean = new FirmwareVersionBean();
                                        dorrelia3sBean.setCreated_at(created_at);
                                        dorrelia3sBean.setFilesize(filesize);
                                        dorrelia3sBean.setForceupdate(forceupdate);
                                        dorrelia3sBean.setRemarks(remarks);
                                        dorrelia3sBean.setUrl(url);
                                        dorrelia3sBean.setVersionName(versionName);
                                        dorrelia3sBean.setVersion(versionTimeCode);
                                        dorrelia3sBean.setVersion_crc32(version_crc32);
                                    }
                                }

                            }
                        }

                        // runcamscopecam4k 数据
                        if(jsonAllData.toString().contains("\"runcamscopecam4k\":")){
                            // Same steps as the dorrelia2 section. The server key is
                            // runcamscopecam4k, and records must have product type RCSC4K.
                            JSONObject jsonRuncamscopecam4k=jsonAllData.getJSONObject("runcamscopecam4k");
                            // runcamscopecam4k 数据中 appinfo字段对应的数据
                            if(jsonRuncamscopecam4k.toString().contains("\"appinfo\":")){
                                // This reads the eighth section, which the listener receives last,
                                // as beanScopecam4k.
                                JSONObject jsoRuncamscopecam4kAppinfo=jsonRuncamscopecam4k.getJSONObject("appinfo");

                                String jsonRuncamscopecam4kData = jsoRuncamscopecam4kAppinfo.toString();
                                String versionName=jsonRuncamscopecam4kData.contains("\"versionName\":")?jsoRuncamscopecam4kAppinfo.getString("versionName"):"";
                                int forceupdate=jsonRuncamscopecam4kData.contains("\"forceupdate\":")?jsoRuncamscopecam4kAppinfo.getInt("forceupdate"):0;
                                int probability=jsonRuncamscopecam4kData.contains("\"probability\":")?jsoRuncamscopecam4kAppinfo.getInt("probability"):0;

                                long filesize=jsonRuncamscopecam4kData.contains("\"filesize\":")?jsoRuncamscopecam4kAppinfo.getLong("filesize"):0;
                                String url=jsonRuncamscopecam4kData.contains("\"url\":")?jsoRuncamscopecam4kAppinfo.getString("url"):"";
                                String version_crc32=jsonRuncamscopecam4kData.contains("\"version_crc32\":")?jsoRuncamscopecam4kAppinfo.getString("version_crc32"):"";
                                String remarks=jsonRuncamscopecam4kData.contains("\"remarks\":")?jsoRuncamscopecam4kAppinfo.getString("remarks"):"";
                                long created_at=jsonRuncamscopecam4kData.contains("\"created_at\":")?jsoRuncamscopecam4kAppinfo.getLong("created_at"):0;

                                // Offered major code for this product, scaled the same way as the
                                // device side.
                                int versionCode=FirmWareUtil.geVersionCodeInt(versionName);//版本主要号
                                if (versionCode<100){
                                    versionCode=versionCode*10;
                                }
                                int versionTimeCode=FirmWareUtil.getVersionTimeCode(versionName);//版本时间号

                                // The rollout uses its own stored roll, independent of the sixth
                                // section's roll.
                                if (isCanUpdate(probability,versionName,"runcamscopecam4k")&& recordResult!=null && recordResult.size()>0){
                                    int upgrageDeviceCount=0;
                                    for (ConnectRecordBin bin : recordResult) {
                                        // Matched by exact type string, distinct from the sixth
                                        // section's type.
                                        if (bin.getProductType().equals("RCSC4K") && !bin.getUpgradedVersions().contains(versionName)){
                                            String devicebssid = bin.getBSSID();
                                            String internalVersion = bin.getFWVersion();
                                            int internalVersionCode = FirmWareUtil.geVersionCodeInt(internalVersion);
                                            int internalVersionTimeCode = FirmWareUtil.getVersionTimeCode(internalVersion);

                                            if (internalVersionCode<100){
                                                internalVersionCode=internalVersionCode*10;
                                            }

                                            // Same strictly-newer rule as every other section.
                                            if (!(versionCode>internalVersionCode ||
                                                    (versionCode==internalVersionCode && versionTimeCode>internalVersionTimeCode))) {
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, false, "");
                                            }else {
                                                upgrageDeviceCount++;
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, true, "");
                                            }
                                        }
                                    }
                                    // Reported to the listener as the ninth argument.
                                    if (upgrageDeviceCount>0){
                                        dorreliaScopecam4kBean = new FirmwareVersionBean();
                                        dorreliaScopecam4kBean.setCreated_at(created_at);
                                        dorreliaScopecam4kBean.setFilesize(filesize);
                                        dorreliaScopecam4kBean.setForceupdate(forceupdate);
                                        dorreliaScopecam4kBean.setRemarks(remarks);
                                        dorreliaScopecam4kBean.setUrl(url);
                                        dorreliaScopecam4kBean.setVersionName(versionName);
                                        dorreliaScopecam4kBean.setVersion(versionTimeCode);
                                        dorreliaScopecam4kBean.setVersion_crc32(version_crc32);
                                    }
                                }

                            }
                        }

                        // dorrelia4k 数据
                        if(jsonAllData.toString().contains("\"dorrelia4k\":")){
                            // Same steps as the dorrelia2 section. The server key is dorrelia4k, and
                            // records must have product type DORRELIA4K.
                            JSONObject jsonDorrelia4k=jsonAllData.getJSONObject("dorrelia4k");
                            // dorrelia4k 数据中 appinfo字段对应的数据
                            if(jsonDorrelia4k.toString().contains("\"appinfo\":")){
                                // This last section is passed to the listener as the eighth
                                // argument, bean4k.
                                JSONObject jsoDorrelia4kAppinfo=jsonDorrelia4k.getJSONObject("appinfo");

                                String jsonDorrelia4kData = jsoDorrelia4kAppinfo.toString();
                                String versionName=jsonDorrelia4kData.contains("\"versionName\":")?jsoDorrelia4kAppinfo.getString("versionName"):"";
                                int forceupdate=jsonDorrelia4kData.contains("\"forceupdate\":")?jsoDorrelia4kAppinfo.getInt("forceupdate"):0;
                                int probability=jsonDorrelia4kData.contains("\"probability\":")?jsoDorrelia4kAppinfo.getInt("probability"):0;

                                long filesize=jsonDorrelia4kData.contains("\"filesize\":")?jsoDorrelia4kAppinfo.getLong("filesize"):0;
                                String url=jsonDorrelia4kData.contains("\"url\":")?jsoDorrelia4kAppinfo.getString("url"):"";
                                String version_crc32=jsonDorrelia4kData.contains("\"version_crc32\":")?jsoDorrelia4kAppinfo.getString("version_crc32"):"";
                                String remarks=jsonDorrelia4kData.contains("\"remarks\":")?jsoDorrelia4kAppinfo.getString("remarks"):"";
                                long created_at=jsonDorrelia4kData.contains("\"created_at\":")?jsoDorrelia4kAppinfo.getLong("created_at"):0;

                                // Offered major code, computed once before the device loop.
                                int versionCode=FirmWareUtil.geVersionCodeInt(versionName);//版本主要号
                                if (versionCode<100){
                                    versionCode=versionCode*10;
                                }
                                int versionTimeCode=FirmWareUtil.getVersionTimeCode(versionName);//版本时间号

                                // As in every section, a roll is stored here on the first check of
                                // this version, even if no devices of this type are recorded.
                                if (isCanUpdate(probability,versionName,"dorrelia4k")&& recordResult!=null && recordResult.size()>0){
                                    int upgrageDeviceCount=0;
                                    for (ConnectRecordBin bin : recordResult) {
                                        // Exact type match for this product.
                                        if (bin.getProductType().equals("DORRELIA4K") && !bin.getUpgradedVersions().contains(versionName)){
                                            String devicebssid = bin.getBSSID();
                                            String internalVersion = bin.getFWVersion();
                                            int internalVersionCode = FirmWareUtil.geVersionCodeInt(internalVersion);
                                            int internalVersionTimeCode = FirmWareUtil.getVersionTimeCode(internalVersion);

                                            if (internalVersionCode<100){
                                                internalVersionCode=internalVersionCode*10;
                                            }

                                            // Same comparison. Any device it flags has its hint
                                            // set to true, even if an earlier check cleared it.
                                            if (!(versionCode>internalVersionCode ||
                                                    (versionCode==internalVersionCode && versionTimeCode>internalVersionTimeCode))) {
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, false, "");
                                            }else {
                                                upgrageDeviceCount++;
                                                GetDataUtils.setIsNeedUpgradeHint(wifiSp, bin.getProductType(), devicebssid, true, "");
                                            }
                                        }
                                    }
                                    // Reported to the listener as the eighth argument, ahead of
                                    // the section parsed before it.
                                    if (upgrageDeviceCount>0){
                                        dorrelia4kBean = new FirmwareVersionBean();
                                        dorrelia4kBean.setCreated_at(created_at);
                                        dorrelia4kBean.setFilesize(filesize);
                                        dorrelia4kBean.setForceupdate(forceupdate);
                                        dorrelia4kBean.setRemarks(remarks);
                                        dorrelia4kBean.setUrl(url);
                                        dorrelia4kBean.setVersionName(versionName);
                                        dorrelia4kBean.setVersion(versionTimeCode);
                                        dorrelia4kBean.setVersion_crc32(version_crc32);
                                    }
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    // 出错时保留已解析出的结果，统一在 finally 中回调
                } finally {
                    // Without a listener the beans are dropped, but the hints and rollout rolls
                    // written above remain in the preferences. The argument order differs from the
                    // parse order, so match each bean by position in the interface.
                    if (oncheckAppVersinoListener != null) {
                        oncheckAppVersinoListener.OnCheckAppVersionFinished(dorrelia2Bean, dorrelia3Bean, dorreliaSplitBean,dorrelia2asBean,
                                dorreliaScopecamBean,dorrelia3sBean,dorreliaSplit2sBean,dorrelia4kBean,dorreliaScopecam4kBean);
                    }
                }
            }
        }).start();
    }

    /**
     * A null argument covers several cases: no section, no appinfo, a failed roll, no older
     * devices, or an error before that section was reached.
     */
    public interface OnCheckAppVersionListener {
        void OnCheckAppVersionFinished(FirmwareVersionBean bean2, FirmwareVersionBean bean3, FirmwareVersionBean beanSplit,FirmwareVersionBean bean2as,
                                       FirmwareVersionBean beanScopecam,FirmwareVersionBean bean3s,FirmwareVersionBean beanSplit2s,FirmwareVersionBean bean4k,
                                       FirmwareVersionBean beanScopecam4k);
    }

    /**
     * Read only in the finally block, so a listener set after requestHttp may still be called if
     * it is set before the background thread finishes.
     */
    private OnCheckAppVersionListener oncheckAppVersinoListener = null;

    /**
     * Replaces any earlier listener, since only one reference is held. Passing null stops further
     * callbacks.
     */
    public void addOnCheckAppVersionListener(OnCheckAppVersionListener l) {
        this.oncheckAppVersinoListener = l;
    }

    /**
     * Decides once per product key and version name whether this installation takes part in the
     * rollout. The decision is stored, so later checks of the same version give the same answer.
     */
    private boolean isCanUpdate(int percent,String versionName,String productKey){
        // The key is plain concatenation, e.g. "dorrelia2" followed by the version name, with no
        // separator. -1 is the missing-value default, and nextInt(100) never returns it.
        int isUpdate=SharedPreferencesUtils.getIntDataBySharedPreferences(mContext,"ProbabilityConfig",productKey+versionName,-1);
        //如果为-1，表示没数据
        if (isUpdate==-1){
            // A fresh Random is made only when no roll is stored yet, so it runs once per product
            // key and version.
            Random random=new Random();
            isUpdate=random.nextInt(100);
            // The roll is saved before comparing. A failed roll for this version therefore stays
            // failed on every later check, and a new version name gets a new roll.
            SharedPreferencesUtils.saveDataBySharedPreferences(mContext,"ProbabilityConfig",productKey+versionName,isUpdate);
        }
        // A roll passes when it is at most the server's percent. For example, percent 30 with a
        // stored roll of 25 passes, and a roll of 42 fails. A percent of 99 or more passes every
        // roll from nextInt(100).
        return isUpdate<=percent;

    }

    /**
     * 获取当前版本号
     */
    private int getVersionCode(Context mContext) {
        // Returned unchanged when the package lookup fails, so the request then reports 0.
        int versionCode = 0;
        PackageManager pm = mContext.getPackageManager();
        try {
            // Looks up the running app's own package with no extra flags. Only the version code is
            // used.
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            // Read as the int field of PackageInfo. Any higher bits of a long version code are not
            // included.
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * 获取当前的语种 英语:1 简体中文:2 繁体中文(台湾、香港):3 法语:4 德语:5
     */
    private int getLanguageCode(Context mContext) {
        // The locale comes from the current resource configuration, so it follows the app's active
        // language setting.
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // The match uses endsWith on the language code. For a two-letter code such as en this is
        // the same as equality.
        if(language.endsWith("en")){
            return 1;
        }
        if(language.endsWith("zh")){
            // Mainland Chinese maps to 2.
            if(country.endsWith("CN")){
                return 2;
            }
            // Taiwan and Hong Kong both map to 3.
            if(country.endsWith("TW")||country.endsWith("HK")){
                return 3;
            }
            // Any other Chinese region, or none, falls back to 2.
            return 2;
        }
        // French gives 4 and German gives 5. The order of these checks does not matter because
        // each compares a different code.
        if(language.endsWith("fr")){
            return 4;
        }
        if(language.endsWith("de")){
            return 5;
        }
        // Every language not listed above gets 1, the same code as English.
        return 1;
    }
}
