/*
 * Runs a one-shot OAID lookup and publishes the result. The path is picked by the device
 * manufacturer and leads to one of three kinds of source: a bound system service read through a
 * proxy, a content provider, or a class called by reflection. run must not execute on the main
 * thread, because ServiceConnection callbacks are delivered there and blocking it in queue.take
 * would stop the binder from arriving. Each known manufacturer's branch writes its result,
 * possibly empty, into the shared static AdHelper.oaid and passes that value to the listener. An
 * unknown manufacturer only reports the value already stored.
 */
package app.oaid;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import ad.helper.AdHelper;

import app.video.ad.core.oaid.helper.AsusIdHelper;
import app.video.ad.core.oaid.helper.HuaweiIdHelper;
import app.video.ad.core.oaid.helper.LenovoIdHelper;
import app.video.ad.core.oaid.helper.OppoIdHelper;
import app.video.ad.core.oaid.helper.SamsungIdHelper;

import app.video.ad.core.oaid.proxy.AsusIdInterface.AsusIdProxy;
import app.video.ad.core.oaid.proxy.HuaweiIdInterface.HuaweiIdProxy;
import app.video.ad.core.oaid.proxy.LenovoIdInterface.LenovoIdProxy;
import app.video.ad.core.oaid.proxy.OppoIdInterface.OppoIdProxy;
import app.video.ad.core.oaid.proxy.SamsungIdInterface.SamsungIdProxy;

import java.lang.reflect.Method;

/**
 * Looks up the advertising identifier through a channel chosen by Build.MANUFACTURER and stores it
 * in AdHelper.oaid. The binding branches wait in queue.take() on the calling thread until
 * the helper's connection hands over a binder.
 */
public final class OaidFetcher implements Runnable {

    /**
     * Used for content resolver queries and passed to each helper. The binding branches then bind
     * and unbind through helper.context.
     */
    public final Context context;
    /** Told the stored OAID once the lookup ends; may be null. */
    public final OaidCallback listener;

    public OaidFetcher(Context context, OaidCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Starts empty, so a known manufacturer whose lookup fails still overwrites AdHelper.oaid
        // with an empty string at the end.
        String oaID = "";
        // Shared by the two content-provider branches, and each one closes it in its own finally.
        Cursor cursor = null;
        // Upper-casing makes the match case-insensitive: a device reporting "Xiaomi" becomes
        // "XIAOMI" and hits that case. Any name not listed falls to default.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        switch (manufacturer) {
            //huawei
            case "HUAWEI":
                HuaweiIdHelper hwHelper = new HuaweiIdHelper(context);
                try {
                    Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                    intent.setPackage("com.huawei.hwid");
                    // A false return means the service could not be found or bound. The branch
                    // then skips take and unbind, and oaID stays empty.
                    boolean isConn = hwHelper.context.bindService(intent, hwHelper.connection, Context.BIND_AUTO_CREATE);
                    if (isConn) {
                        try {
                            // Blocks until the helper's connection queues the binder. The finally
                            // unbinds only after a successful bind, so each bindService is matched
                            // by exactly one unbindService.
                            IBinder iBinder = hwHelper.queue.take();
                            HuaweiIdProxy hwIdProxy = new HuaweiIdProxy(iBinder);
                            oaID = hwIdProxy.getOaid();
                            // The track-limited flag is only logged and does not change the value
                            // that gets stored.
                            final boolean limit = hwIdProxy.isOaidTrackLimited();
                            AdHelper.logInfo("HWDeviceIDHelper", "getOAID oaid:" + oaID + "--boos:" + limit);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        } finally {
                            hwHelper.context.unbindService(hwHelper.connection);
                        }
                    }
                } catch (Exception e) {
                    AdHelper.logInfo("HWDeviceIDHelper", "getOAID hw service not found");
                    e.printStackTrace();
                }
                break;
            case "XIAOMI":
                //xiaomi
                try {
                    // Loads the platform provider class by name, creates an instance and calls its
                    // getOAID(Context) through reflection. A missing class or method lands in the
                    // catch and leaves oaID empty.
                    Class<?> idProviderClass = Class.forName("com.android.id.impl.IdProviderImpl");
                    Object instance = idProviderClass.newInstance();
                    Method getOAID = idProviderClass.getMethod("getOAID", Context.class);
                    String xiaomiOaid = (String) getOAID.invoke(instance, context);
                    oaID = xiaomiOaid;
                    AdHelper.logInfo("XiaomiDeviceIDHelper", "getOAID oaid:" + xiaomiOaid);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    AdHelper.logInfo("XiaomiDeviceIDHelper", "getOAID fail");
                }
                break;
            case "OPPO":
                //oppo
                OppoIdHelper oppoHelper = new OppoIdHelper(context);
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
                    intent.setAction("android.intent.action.OPEN_ID");
                    // Same bind, take, read and unbind sequence as the first branch, with the
                    // service addressed by an explicit component plus an action.
                    boolean isBin = oppoHelper.context.bindService(intent, oppoHelper.connection, Context.BIND_AUTO_CREATE);
                    AdHelper.logInfo("OppoDeviceIDHelper", "getOAID isBin=" + isBin);
                    if (isBin) {
                        try {
                            IBinder iBinder = oppoHelper.queue.take();
                            OppoIdProxy oppoIdProxy = new OppoIdProxy(iBinder);
                            // This service wants the caller's package name and signature and the
                            // "OUID" key. The proxies in the other branches take no arguments.
                            String identifier = oppoIdProxy.getOaid(oppoHelper.context.getPackageName(), oppoHelper.getSignature(), "OUID");
                            oaID = identifier;
                            AdHelper.logInfo("OppoDeviceIDHelper", "getOAID oaid" + identifier);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        } finally {
                            //解绑
                            oppoHelper.context.unbindService(oppoHelper.connection);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AdHelper.logInfo("OppoDeviceIDHelper", "getOAID service not found");
                }
                break;
            case "VIVO":
                //vivo
                try {
                    Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                    // The provider returns the identifier in a "value" column. Only the first row
                    // is read, and a null cursor or an empty result leaves oaID empty.
                    cursor = context.getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToNext()) {
                        int columnIndex = cursor.getColumnIndex("value");
                        oaID = cursor.getString(columnIndex);
                        AdHelper.logInfo("VivoDeviceIDHelper", "getOAID oaid:" + oaID);
                    }
                } catch (Exception exception) {
                    AdHelper.logInfo("VivoDeviceIDHelper", "getOAID fail");
                    exception.printStackTrace();
                } finally {
                    // Closing happens whether or not the read succeeded, and a failure while
                    // closing is only printed.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case "LENOVO":
                //lenovo
                LenovoIdHelper lenovoHelper = new LenovoIdHelper(context);
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
                    boolean isConn = lenovoHelper.context.bindService(intent, lenovoHelper.connection, Context.BIND_AUTO_CREATE);
                    if (isConn) {
                        try {
                            IBinder iBinder = lenovoHelper.queue.take();
                            LenovoIdProxy lenovoIdProxy = new LenovoIdProxy(iBinder);
                            oaID = lenovoIdProxy.getOaid();
                            AdHelper.logInfo("LenovoDeviceIDHelper", "getOAID oaid:" + oaID);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        } finally {
                            lenovoHelper.context.unbindService(lenovoHelper.connection);
                        }
                    }
                } catch (Exception exception) {
                    AdHelper.logInfo("LenovoDeviceIDHelper", "getOAID Lenovo service not found");
                    exception.printStackTrace();
                }
                break;
            case "MEIZU":
                try {
                    try {
                        Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
                        // The key "oaid" goes in as the selection arguments, and the answer comes
                        // back as columns of the first row. Any failure while reading, including
                        // on an empty cursor, is caught by the inner Throwable handler.
                        cursor = context.getContentResolver().query(uri, null, null, new String[]{"oaid"}, null);
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.moveToFirst();
                            int valueIdx = cursor.getColumnIndex("value");
                            // getColumnIndex returns -1 for a missing column, so the index test
                            // falls back to an empty identifier.
                            String identifier = valueIdx > 0 ? cursor.getString(valueIdx) : "";
                            int codeIdx = cursor.getColumnIndex("code");
                            if (codeIdx > 0) {
                                cursor.getInt(codeIdx);
                            }
                            int expiredIdx = cursor.getColumnIndex("expired");
                            if (expiredIdx > 0) {
                                cursor.getLong(expiredIdx);
                            }
                            oaID = identifier;
                        }
                        // Logs whatever oaID holds at this point, which is empty when no cursor
                        // came back.
                        AdHelper.logInfo("MeizuDeviceIDHelper", "getOAID oaid:" + oaID);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (cursor != null) {
                                cursor.close();
                            }
                        } catch (Exception exception) {
                            // failures on close are ignored
                        }
                    }
                } catch (Exception exception) {
                    AdHelper.logInfo("MeizuDeviceIDHelper", "getOAID service not found;");
                    exception.printStackTrace();
                }
                break;
            case "NUBIA":
                try {
                    Uri uri = Uri.parse("content://cn.nubia.identity/identity");
                    // The client calls the provider directly. call runs its "getOAID" method and
                    // hands the answer back as a Bundle.
                    ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
                    Bundle result = client.call("getOAID", null, null);
                    // ContentProviderClient.close exists only from API 24 (N); earlier releases
                    // offer release for the same purpose. The client is given back before the
                    // Bundle is read because the result no longer needs it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                    if (result != null) {
                        // A code of 0 means success, and only then is "id" read. The default -1
                        // covers a Bundle without a code. The provider's message is logged either
                        // way.
                        int code = result.getInt("code", -1);
                        if (code == 0) {
                            oaID = result.getString("id");
                        }
                        AdHelper.logInfo("NubiaDeviceIDHelper", "getOAID oaid:" + oaID + "faledMsg:" + result.getString("message"));
                    }
                } catch (Exception e) {
                    AdHelper.logInfo("NubiaDeviceIDHelper", "getOAID fail");
                    e.printStackTrace();
                }
                break;
            case "SAMSUNG":
                SamsungIdHelper samsungHelper = new SamsungIdHelper(context);
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
                    // Same bind, take, read and unbind sequence as the first branch, with the
                    // service addressed by its class name.
                    boolean isConn = samsungHelper.context.bindService(intent, samsungHelper.connection, Context.BIND_AUTO_CREATE);
                    if (isConn) {
                        try {
                            IBinder iBinder = samsungHelper.queue.take();
                            SamsungIdProxy samsungIdProxy = new SamsungIdProxy(iBinder);
                            oaID = samsungIdProxy.getOaid();
                            AdHelper.logInfo("SamsungDeviceIDHelper", "getOAID oaid:" + oaID);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        } finally {
                            samsungHelper.context.unbindService(samsungHelper.connection);
                        }
                    }
                } catch (Exception e) {
                    AdHelper.logInfo("SamsungDeviceIDHelper", "getOAID service not found");
                    e.printStackTrace();
                }
                break;
            case "ASUS":
                AsusIdHelper asusHelper = new AsusIdHelper(context);
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.asus.msa.action.ACCESS_DID");
                    intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
                    // The intent carries both an action and an explicit component. The rest
                    // follows the same bind, take, read and unbind sequence.
                    boolean isConn = asusHelper.context.bindService(intent, asusHelper.connection, Context.BIND_AUTO_CREATE);
                    if (isConn) {
                        try {
                            IBinder iBinder = asusHelper.queue.take();
                            AsusIdProxy asusIdProxy = new AsusIdProxy(iBinder);
                            oaID = asusIdProxy.getOaid();
                            AdHelper.logInfo("ASUSDeviceIDHelper", "getOAID oaid:" + oaID);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        } finally {
                            asusHelper.context.unbindService(asusHelper.connection);
                        }
                    }
                } catch (Exception e) {
                    AdHelper.logInfo("ASUSDeviceIDHelper", "getOAID asus service not found;");
                    e.printStackTrace();
                }
                break;
            default:
                // unknown manufacturer: the stored OAID is left as it is
                AdHelper.logInfo("OAIDHelper", "manufacturer:" + manufacturer + "--OAID:" + AdHelper.oaid);
                // The listener still hears back, with whatever AdHelper.oaid held before, so a
                // caller gets an answer on this path too.
                if (listener != null) {
                    listener.onOaidLoaded(AdHelper.oaid);
                }
                return;
        }
        // Every known manufacturer's branch reaches this line, so the stored value is replaced
        // even when its lookup left oaID empty.
        AdHelper.oaid = oaID;
        AdHelper.logInfo("OAIDHelper", "manufacturer:" + manufacturer + "--OAID:" + AdHelper.oaid);
        // The callback runs on the thread that executed run, not on the thread that created the
        // fetcher.
        if (listener != null) {
            listener.onOaidLoaded(AdHelper.oaid);
        }
    }
}
