/*
 * Static helpers for an Android photo-frame app: network and permission checks, random
 * identifiers, a cached list of installed packages, and a device and app report. The report
 * strings are built by one overload with a chosen line separator, then reused in a mailto body and
 * in contact-form submissions. showTextInWebView is the entry point for an HTML info dialog whose
 * buttons lead to an email chooser or to the private contact-form dialog. The contact form
 * validates its fields, hands a ContactInfo to OAApiManager and waits for a Handler message before
 * closing. getRootFolder derives a hidden folder on external storage and creates it when absent.
 */
package com.drabevik.photoframe.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.worldnew_best_mobile_photo_frame.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.drabevik.photoframe.model.pojo.ContactInfo;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class Utils {

    /**
     * Shared source of strong randomness for getRandomSessionString, and through it for the
     * fallback in getDeviceUID.
     */
    private static SecureRandom random = new SecureRandom();
    /**
     * Hashes a constant into the folder name used by getRootFolder, so the same name comes out on
     * every run.
     */
    public static final Md5FileNameGenerator mMd5FileNameGenerator = new Md5FileNameGenerator();

    /**
     * Starts OASyncService through an explicit intent built from the given context; the service
     * itself decides what gets synced.
     */
    public static void startSync(Context mContext) {
        Intent intent = new Intent(mContext, OASyncService.class);
        mContext.startService(intent);
    }

    /**
     * Resolves the activities that can handle the intent and pins the intent to the first one, in
     * resolver order, whose lowercased package name starts with prefix. Because the prefix itself
     * is not lowercased, it must be lowercase to match. On a match the caller's intent is changed
     * in place and true is returned. Otherwise the intent is left unchanged and false is returned.
     */
    public static boolean filterByPackageName(Context context, Intent intent, String prefix) {
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(prefix)) {
                intent.setPackage(info.activityInfo.packageName);
                return true;
            }
        }
        return false;
    }

    /**
     * Picks a uniformly random index using a fresh Random. An empty list makes nextInt(0) throw
     * IllegalArgumentException.
     */
    public static <T> T getRandomElement(ArrayList<T> list) {
        return list.get((new Random()).nextInt(list.size()));
    }

    /**
     * Reports whether any network is usable. The active network is checked first. Only if that
     * gives false is the Wi-Fi network's state compared by name with "CONNECTED", with Wi-Fi also
     * required to be enabled.
     */
    public static boolean isNetworkPresent(Context mContext) {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null) {
                    status = netInfo.isConnectedOrConnecting();
                }
            }
            // Wi-Fi fallback for when there is no active network or it is not connecting. Failures
            // inside it are logged and leave status false.
            if (!status) {

                try {
                    WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                    final NetworkInfo.State state = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                    if (wifi.isWifiEnabled() && state.toString().equalsIgnoreCase("CONNECTED")) {
                        status = true;
                    }
                } catch (Exception e) {
                    Log.e("Network Avail Error", e.getMessage());
                }
            }

        } catch (Exception e) {
            // Any exception lands here and the method reports no network, because status keeps its
            // last value, false unless already set.
            Log.e("Network Avail Error", e.getMessage());
        }
        return status;
    }

    /**
     * On API 23 and above the context's own permission check is used; below that the package
     * manager is asked about this app's package. A null context or any exception gives false.
     */
    @SuppressLint("NewApi")
    public static boolean hasPermission(Context mContext, String permission) {
        if (mContext == null)
            return false;

        boolean result = false;

        try {
            final int perm = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? mContext.checkSelfPermission(permission) :
                    mContext.getPackageManager().checkPermission(permission,
                            mContext.getPackageName());

            if (perm == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }

        } catch (Exception e) {
            Log.w("", e);
        }
        return result;
    }

    /**
     * 130 random bits written in base 32, five bits per digit, so at most 26 characters. A leading
     * zero digit is dropped by BigInteger, so the result can be shorter.
     */
    public static String getRandomSessionString() {
        return new BigInteger(130, random).toString(32);
    }

    /**
     * Builds an identifier from a random UUID, then replaces every occurrence of one number string
     * with another. replacedNumber is 0 to 10 and replacementNumber is 10 to 19. For example, "3"
     * with "15" turns each '3' into "15", lengthening the string. With "10", only the substring
     * "10" is replaced. The session string is used if UUID generation throws or returns an empty
     * string.
     */
    public static String getDeviceUID() {

        String replacedNumber = String.valueOf((int) (Math.random() * 11.0));
        String replacementNumber = String.valueOf(((int) (Math.random() * 10.0)) + 10);

        String lgDataResult = "";

        try {
            lgDataResult = UUID.randomUUID().toString();
            if (lgDataResult.length() <= 0) {
                lgDataResult = getRandomSessionString();
            }
        } catch (Exception mE) {
            lgDataResult = getRandomSessionString();
        }
        return lgDataResult.replace(replacedNumber, replacementNumber);
    }

    /**
     * Process-wide cache filled by getPkgAppsList. Callers receive this same list object, not a
     * copy.
     */
    private static List<String> installedPackages = new ArrayList<>();

    /**
     * Returns the cached list if it holds more than one name. Otherwise it asks the package
     * manager for installed applications and appends their package names. refreshList empties the
     * cache first so the lookup runs again. Exceptions are swallowed, and whatever was collected
     * so far is returned.
     */
    public static List<String> getPkgAppsList(Context mContext, boolean refreshList) {

        try {
            if (refreshList) {
                installedPackages.clear();
            }
            if (installedPackages.size() > 1) {
                return installedPackages;
            }

            List<ApplicationInfo> packs = mContext.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

            for (ApplicationInfo p : packs) {
                installedPackages.add(p.packageName);
            }

        } catch (Exception mE) {
        }

        return installedPackages;
    }

    public static String getAppName(final Context context) {
        return context.getApplicationContext().getResources().getString(R.string.app_name);
    }

    /**
     * Variant for a mailto body: the separator is URL-encoded CRLF, and three more encoded line
     * breaks are added so the user's text starts below the report.
     */
    public static String getAppAndDeviceDetails(Context context) {
        String data = "";
        data = Utils.getAppAndDeviceDetails(context, "%0D%0A");
        data = data + "%0D%0A";
        data = data + "%0D%0A";
        data = data + "%0D%0A";
        return data;
    }

    /**
     * Writes one "KEY : value" line per item, joined by newLn. The SDK line has no trailing
     * separator, so each package-info line adds its separator in front instead. If the package
     * lookup throws, the report ends after OS_VERSION_SDK.
     */
    public static String getAppAndDeviceDetails(Context context, String newLn) {
        String data = "";
        data = data + "APP_NAME : " + Utils.getAppName(context) + newLn;
        data = data + "APP_PKG : " + context.getApplicationContext().getPackageName() + newLn;

        data = data + "DEVICE_BRAND : " + Build.BRAND + newLn;
        data = data + "DEVICE_MODEL : " + Build.MODEL + newLn;
        data = data + "DEVICE_TIMEZONE : " + DeviceUtil.getTimeZone() + newLn;
        data = data + "OS_VERSION : " + Build.VERSION.RELEASE + newLn;
        data = data + "OS_VERSION_SDK : " + Build.VERSION.SDK_INT;
        try {
            PackageInfo pInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            data = data + newLn + "APP_VERSIONCODE:" + PackageInfoCompat.getLongVersionCode(pInfo);

            data = data + newLn + "VERSION_NAME:" + pInfo.versionName;

            data = data + newLn + "FIRST_INSTALL:" + pInfo.firstInstallTime;

            data = data + newLn + "LAST_UPDATE:" + pInfo.lastUpdateTime;
        } catch (Exception e) {
            // ignored
        }
        return data;

    }

    /**
     * Plain "\n" form, attached to contact-form submissions as the app info.
     */
    public static String getAppAndDeviceDetailsNewLineCharacter(Context context) {

        return Utils.getAppAndDeviceDetails(context, "\n");

    }

    /**
     * Shows theText as HTML in a WebView inside an AlertDialog. OK dismisses the dialog. The
     * negative button opens an email chooser; the neutral button opens the contact form.
     */
    public static void showTextInWebView(final Activity mContext, final String theText) {
        WebView vWebview = new WebView(mContext);
        vWebview.getSettings().setSupportZoom(false);
        vWebview.getSettings().setBuiltInZoomControls(false);
        vWebview.setWebChromeClient(new WebChromeClient());
        vWebview.getSettings().setJavaScriptEnabled(true);
        vWebview.getSettings().setLoadsImagesAutomatically(true);
        vWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            vWebview.getSettings().setAllowUniversalAccessFromFileURLs(true);
            vWebview.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        // An empty base URL is passed along with the HTML content, using the UTF-8 encoding.
        vWebview.loadDataWithBaseURL("", theText, "text/html", "UTF-8", null);

        AlertDialog.Builder alb = new AlertDialog.Builder(mContext);
        alb.setView(vWebview);
        alb.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alb.setNegativeButton(mContext.getString(R.string.email_us), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The address
                // and subject are encoded. The body is the CRLF-encoded report, which is already
                // percent-encoded.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setData(Uri.parse("mailto:"
                        + Uri.encode(mContext.getApplicationContext().getString(R.string.contact_email))
                        + "?subject=" + Uri.encode(
                        Utils.getAppName(mContext.getApplicationContext())) + "&body="
                        + Utils.getAppAndDeviceDetails(mContext.getApplicationContext())));
                Intent mailer = Intent.createChooser(intent, "Send mail...");
                // The chooser is started from the application context, which is not an Activity,
                // so FLAG_ACTIVITY_NEW_TASK is needed for startActivity to accept it.
                mailer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.getApplicationContext().startActivity(mailer);

                dialog.dismiss();
            }
        });
        alb.setNeutralButton(mContext.getString(R.string.contact_us), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The contact dialog is built on the Activity before this dialog is dismissed, so
                // it can be shown without depending on this dialog.
                showContactDialog(mContext);
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = alb.create();
        // Dialog buttons exist only once the dialog is shown, so their text colours are set in the
        // show listener and not on the builder.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                Button btnOk = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnOk.setTextColor(ContextCompat.getColor(mContext, R.color.color_btn_neutral_text));
                Button btnEmail = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnEmail.setTextColor(ContextCompat.getColor(mContext, R.color.color_btn_neutral_text));
                Button btnContact = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                btnContact.setTextColor(ContextCompat.getColor(mContext, R.color.color_btn_positive_text));
            }
        });

        dialog.show();

    }

    /**
     * Empty or null input is rejected before the platform email pattern is applied.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !(TextUtils.isEmpty(target)) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * Full-screen contact form. The window size set in lp is applied only after show(), at the end
     * of this method, so that it takes effect on the created window. Validation failures shake the
     * offending view with one_shake and show a toast.
     */
    private static void showContactDialog(final Context mContext) {
        final Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.one_shake);
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_contact);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        final AppCompatSpinner spinnerQueryType = dialog.findViewById(R.id.spinnerQueryType);

        final ProgressBar contactProgress = dialog.findViewById(R.id.contactProgress);
        final ScrollView scrollViewContactForm = dialog.findViewById(R.id.scrollViewContactForm);
        final AppCompatEditText editTextContactName = dialog.findViewById(R.id.editTextContactName);
        final AppCompatEditText editTextContactEmail = dialog.findViewById(R.id.editTextContactEmail);
        final AppCompatEditText editTextContactMsg = dialog.findViewById(R.id.editTextContactMsg);
        final AppCompatEditText editTextContactPhone = dialog.findViewById(R.id.editTextContactPhone);
        final String[] query_types = mContext.getResources().getStringArray(R.array.query_type);
        ArrayAdapter adapter = new ArrayAdapter(mContext, R.layout.simple_spinner_item, query_types);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinnerQueryType.setAdapter(adapter);
        // Position 0 is treated as "nothing chosen"; the submit handler rejects it, so the first
        // entry of the query_type array acts as a prompt.
        spinnerQueryType.setSelection(0);
        spinnerQueryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in order: query type, name, email, message. The first failure stops
                // the submit. Each passed check clears its field's error. Phone is optional and is
                // sent as typed.
                String name = editTextContactName.getText().toString();
                String email = editTextContactEmail.getText().toString();
                String msg = editTextContactMsg.getText().toString();
                String phone = editTextContactPhone.getText().toString();

                if (spinnerQueryType.getSelectedItemPosition() == 0) {
                    spinnerQueryType.startAnimation(mAnimation);
                    Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.select_query_txt), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (name.length() == 0) {
                    editTextContactName.startAnimation(mAnimation);
                    Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.warning_name), Toast.LENGTH_SHORT).show();
                    editTextContactName.setError(mContext.getResources().getString(R.string.warning_name));
                    return;
                }
                editTextContactName.setError(null);
                if (email.length() == 0 || !isValidEmail(email)) {
                    editTextContactEmail.startAnimation(mAnimation);
                    Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.warning_email), Toast.LENGTH_SHORT).show();
                    editTextContactEmail.setError(mContext.getResources().getString(R.string.warning_email));
                    return;
                }
                editTextContactEmail.setError(null);
                if (msg.length() == 0) {
                    editTextContactMsg.startAnimation(mAnimation);
                    Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.warning_msg), Toast.LENGTH_SHORT).show();
                    editTextContactMsg.setError(mContext.getResources().getString(R.string.warning_msg));
                    return;
                }
                editTextContactMsg.setError(null);

                // The form is hidden and the progress bar shown while the upload runs. Both are
                // restored only by the dialog closing.
                scrollViewContactForm.setVisibility(View.INVISIBLE);
                contactProgress.setVisibility(View.VISIBLE);

                String query_typ = query_types[spinnerQueryType.getSelectedItemPosition()];
                ContactInfo modelUserQuery = new ContactInfo();
                modelUserQuery.setUserQuery(query_typ);
                modelUserQuery.setUserName(name);
                modelUserQuery.setUserEmail(email);
                modelUserQuery.setUserMessage(msg);
                modelUserQuery.setUserPhone(phone);
                modelUserQuery.setAppInfo(getAppAndDeviceDetailsNewLineCharacter(mContext));
                try {
                	
                	// A Handler created without a Looper binds to the current thread, here the UI
                	// thread running the click, so the toasts and dismiss below run there. what 0
                	// means failure and 1 means success. Both act only while the dialog is still
                	// showing, so a result arriving after the user closed it does nothing.
                	Handler mHandler = new Handler() {
                		public void handleMessage(Message msg) {
                			switch (msg.what) {
                				case 0: {
                					if (dialog != null && dialog.isShowing()) {
                						Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.msg_failed_txt), Toast.LENGTH_SHORT).show();
                						contactProgress.setVisibility(View.GONE);
                						dialog.dismiss();
                					}
                					break;
                				}
                				case 1: {
                					if (dialog != null && dialog.isShowing()) {
                						Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.msg_sent_txt), Toast.LENGTH_SHORT).show();
                						contactProgress.setVisibility(View.GONE);
                						dialog.dismiss();
                					}
                					break;
                				}
                			}
                			super.handleMessage(msg);
                		}
                	};
                	
                    // OAApiManager receives the query and the handler, and is expected to report
                    // back with what 0 or 1.
                    OAApiManager.getInstance(mContext).onUploadContactUs(modelUserQuery, mHandler);
                } catch (Exception e) {
                    if (dialog != null && dialog.isShowing()) {
                        Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.msg_failed_txt), Toast.LENGTH_SHORT).show();
                        contactProgress.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Builds the path to a dot-prefixed folder, which is hidden on most file browsers, under
     * external storage, named by the MD5 generator applied to a constant. mkdirs runs only when
     * the folder is missing, and the path is returned either way.
     */
    public static String getRootFolder() {
        String mFolderPath = (Environment.getExternalStorageDirectory() + "/" + "." + mMd5FileNameGenerator.generate(AppConstants.AB_CONSTANT_TAG_1));
        File mFolderFile = new File(mFolderPath);
        if (!mFolderFile.exists()) {
            mFolderFile.mkdirs();
        }
        return mFolderPath;
    }

}
