/*
 * Shows site pages in a WebView under a native bottom tab bar, and sends the user to native login
 * or home screens when certain pages are requested. onCreate loads the "path" extra through
 * loadUrlInWebSite, which first copies the shared session cookie into CookieManager. It then sets
 * up the WebView and installs a chrome client for dialogs and file choosing and a view client for
 * routing. Page callbacks store the previous history entry in TransferDataURL.loginBackURL and
 * show or hide a progress dialog, gated by isTurn. Page script calls back into the
 * @JavascriptInterface methods, and a pending file request is completed by onActivityResult or
 * released by onResume.
 */
package com.bradeno.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bradeno.app.common.ConstantsApp;
import com.bradeno.app.common.NetworkUtil;
import com.bradeno.app.common.SharePreferencesService;
import com.bradeno.app.common.StringUtil;
import com.bradeno.app.common.TransferDataURL;
import com.bradeno.app.common.Util;
import com.bradeno.app.photo.BaseActivity;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Each page load and tab click goes through loadUrlInWebSite, so the stored cookie is pushed into
 * the WebView before every navigation the activity starts itself.
 */
public class WebsiteActivity extends BaseActivity {

    /**
     * The only WebView, found in onCreate only when the inherited isOffline flag is false; the
     * listeners, key handling and bridge methods all assume it is set.
     */
    private WebView website_find;
    /**
     * Starts true and is set false once the page is leaving for login, home or logout, or going
     * back through the bridge. No line in this class sets it back to true, so after that no later
     * load shows or closes the progress dialog.
     */
    private boolean isTurn=true;
  private LinearLayout am_bottom_menuLL;//底部菜单
    private ImageView iv_indexIV,iv_zxIV,iv_fbIV,iv_qzIV,iv_myIV;//底部菜单图标
    private RelativeLayout app_indexRL,app_zxRL,app_qzRL,app_myRL,app_fbRL ;//底部菜单放大
    /**
     * Sets up the whole screen, but only when not offline; otherwise the activity keeps whatever
     * BaseActivity set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!isOffline){
            setContentView(R.layout.website);

            //底部菜单开始
            menu_bottom();
            //底部菜单结束

            String path =getIntent().getStringExtra("path");//页面路径
            // Tab index as a string; null or empty becomes 0, which hides the bar, and
            // Integer.valueOf throws NumberFormatException on non-numeric text.
            String menuIndex = getIntent().getStringExtra("menuIndex");

            changMenu(TextUtils.isEmpty(menuIndex)?0:Integer.valueOf(menuIndex));
            website_find=findViewById(R.id.website_find);
            // The cookie is synced for the start path and also saved in preferences under the
            // "responseCookie" key, so the saved copy matches the one the WebView uses.
            if(!TextUtils.isEmpty(ConstantsApp.responseCookie)){
                synchronousWebCookies(getApplicationContext(), path, ConstantsApp.responseCookie);
                SharePreferencesService sps = new SharePreferencesService(getApplicationContext());
                Map<String, String> map = new HashMap<String, String>();
                map.put("responseCookie", ConstantsApp.responseCookie);//token
                sps.save(map);
            }
            loadUrlInWebSite(path);
            // Removes any JavaScript objects registered under these three names, so page script
            // can reach only the interface added below.
            website_find.removeJavascriptInterface("accessibility");
            website_find.removeJavascriptInterface("accessibilityTraversal");
            website_find.removeJavascriptInterface("searchBoxJavaBridge_");
            // 允许缓存页面和localStorage
            website_find.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
            website_find.getSettings().setDomStorageEnabled(true);
            website_find.getSettings().setDatabaseEnabled(true);
            // 设置数据库缓存路径
            String cacheDirPath = getFilesDir().getAbsolutePath()+ APP_CACHE_DIRNAME;
            // 设置缓存路径
            website_find.getSettings().setDatabasePath(cacheDirPath);
            website_find.getSettings().setAppCachePath(cacheDirPath);
            // 开启缓存功能
            website_find.getSettings().setAppCacheEnabled(true);



            // Clears the previous-page URL left by an earlier screen; the client callbacks below
            // fill it again from this WebView's history.
            TransferDataURL.loginBackURL=null;
            // 按系统版本设置缓存模式与图片自动加载
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                website_find.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                website_find.getSettings().setLoadsImagesAutomatically(true);
            }else{
                website_find.getSettings().setLoadsImagesAutomatically(false);
            }
            // Applies the cache mode on every version, not only in the KitKat branch above.
            website_find.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            website_find.getSettings().setDomStorageEnabled(true);
            // 开启JavaScript支持
            website_find.getSettings().setJavaScriptEnabled(true);
            // 设置默认字体大小
            website_find.getSettings().setDefaultFontSize(12);
            // 关闭缩放功能和缩放工具
            website_find.getSettings().setSupportZoom(false);
            website_find.getSettings().setDisplayZoomControls(false);
            website_find.getSettings().setBuiltInZoomControls(false);
            website_find.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // 以概览模式加载页面
            website_find.getSettings().setLoadWithOverviewMode(true);
            website_find.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Page alert() and confirm() calls are shown as native AlertDialogs; returning true
            // tells the WebView the app will finish the JsResult itself.
            website_find.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url,
                                         String message, final JsResult result) {
                    AlertDialog.Builder b = new AlertDialog.Builder(
                            WebsiteActivity.this);
                    b.setTitle("提示信息");
                    b.setMessage(message);
                    b.setPositiveButton(android.R.string.ok,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            });
                    // Not cancelable, so the page's JsResult is only finished through a button.
                    b.setCancelable(false);
                    b.create();
                    b.show();
                    return true;
                }

                @Override
                public boolean onJsConfirm(WebView view, String url,
                                           String message, final JsResult result) {
                    AlertDialog.Builder b = new AlertDialog.Builder(
                            WebsiteActivity.this);
                    // Both buttons finish the JsResult, OK with confirm and Cancel with cancel, so
                    // the page's confirm() returns true or false.
                    b.setTitle("退出确认");
                    b.setMessage(message);
                    b.setPositiveButton(android.R.string.ok,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            });
                    b.setNeutralButton(android.R.string.cancel,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.cancel();
                                }

                            });
                    b.setCancelable(false);
                    b.create();
                    b.show();
                    return true;
                }

                // 旧版WebView选择文件
                public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                            String acceptType, String capture) {
                    mUploadMessage = uploadMsg;
                    openSelectDialog();
                }

                // 新版WebView选择文件
                public boolean onShowFileChooser(WebView webView,
                                                 ValueCallback<Uri[]> uploadMsg,
                                                 FileChooserParams fileChooserParams) {
                    // Returning true means the app owns the callback and must call onReceiveValue
                    // once, with results or null, or the page will not open a chooser again.
                    mUploadMessageLollipop = uploadMsg;
                    openSelectDialog();
                    return true;
                }
            });


            // Exposes this activity's @JavascriptInterface methods to page script under this
            // global name; the script injected in onPageFinished calls hideBottomMenu and
            // showBottomMenu through it.
            website_find.addJavascriptInterface(this, "bradeno");

            website_find.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url2) {

                    Log.i("TAG1", "++++++++++======" + url2);
                    // Records the entry before the current one. For history [A, B, C] with current
                    // index 2, item 1 (B) becomes loginBackURL; canGoBack ensures the index is at
                    // least 1.
                    if (website_find != null && website_find.canGoBack()) {
                        WebBackForwardList mWebBackForwardList = website_find.copyBackForwardList();
                        if (mWebBackForwardList != null && mWebBackForwardList.getSize() != 0) {
                            int currentIndex = mWebBackForwardList.getCurrentIndex();
                            WebHistoryItem item = mWebBackForwardList.getItemAtIndex(currentIndex - 1);
                            if(item!=null){
                                String url=item.getUrl();
                                if(url!=null){
                                    TransferDataURL.loginBackURL=url;
                                }

                            }
                        }
                    }
                    //站外网页用浏览器打开, 不得调用bradeno接口
                    if (url2.startsWith("tel:") || url2.startsWith("sms:") || url2.startsWith("mailto:")
                            || (url2.startsWith("http") && !isShopPage(url2))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url2));
                        startActivity(intent);
                    } else {
                        //用WebView显示
                        view.loadUrl(url2);
                        return true;
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    // This is the WebView's current URL, not the url argument that is starting, so
                    // the login check below tests the page being left.
                    String url2 = website_find.getUrl();
                    Log.i("TAG1", "22222===========" + url);
                    if (website_find != null && website_find.canGoBack()) {
                        WebBackForwardList mWebBackForwardList = website_find.copyBackForwardList();
                        if (mWebBackForwardList != null && mWebBackForwardList.getSize() != 0) {
                            int currentIndex = mWebBackForwardList.getCurrentIndex();
                            WebHistoryItem item = mWebBackForwardList.getItemAtIndex(currentIndex - 1);
                            if(item!=null){
                                String url1=item.getUrl();
                                if(url1!=null){
                                    TransferDataURL.loginBackURL=url1;
                                }

                            }
                        }
                    }


                    if (url2.indexOf("/login.jsp")!= -1) {
                        Log.i("mylog", "2===========打开了");
                        isTurn = false;
                    }
                    // Shows the loading dialog only while isTurn is true; the same flag gates
                    // closing it in onPageFinished, so the show and close stay paired.
                    if (isTurn) {//如果不是跳转页面
                        showProgressDialog("数据加载中...");
                    }
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Turns on the image loading that was held back on older versions, once the
                    // first page has finished.
                    if (!website_find.getSettings().getLoadsImagesAutomatically()) {
                        website_find.getSettings().setLoadsImagesAutomatically(true);
                    }
                    if (website_find != null && website_find.canGoBack()) {
                        WebBackForwardList mWebBackForwardList = website_find.copyBackForwardList();
                        if (mWebBackForwardList != null && mWebBackForwardList.getSize() != 0) {
                            int currentIndex = mWebBackForwardList.getCurrentIndex();
                            WebHistoryItem item = mWebBackForwardList.getItemAtIndex(currentIndex - 1);
                            if(item!=null){
                                String url1=item.getUrl();
                                if(url1!=null){
                                    TransferDataURL.loginBackURL=url1;
                                }

                            }
                        }
                    }

                    Log.i("TAG1", "33333===========" + url);
                    // Injected script sets an androidDevice flag, then asks the bridge to hide the
                    // native bar if the page has no element with class bar-assertive and to show
                    // it if one exists. It then hides that element. It relies on the page defining
                    // $.
                    website_find.loadUrl("javascript:androidDevice=1;if($('.bar-assertive').html()==undefined){window.bradeno.hideBottomMenu();}else{window.bradeno.showBottomMenu();}$('.bar-assertive').hide();");

                    if (isTurn) {
                        closeProgressDialog();
                    }
                }

                // Called for every resource request, off the UI thread. Login, home and logout
                // URLs switch to native activities, but the request is still passed to the default
                // handling.
                @SuppressLint("NewApi")
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view,
                                                                  String url) {
                    Log.i("TAG1", "11111===========" + url);
                    if (url.indexOf("/login.jsp")!= -1) {
                        isTurn=false;
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        overridePendingTransition(0,0);

                        finish();
                    }else if(url.indexOf("/index.jsp")!= -1){
                        isTurn=false;
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finish();
                    }else if(url.indexOf("/h5app/login/h5logout.shtml")!= -1){
                        isTurn=false;
                        SharePreferencesService.LoginOut(getApplication());
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finish();
                    }
                    return super.shouldInterceptRequest(view,url);
                }
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // With no network, MainActivity is opened without finishing this screen. With
                    // a network, the 404 page is loaded unless the failing URL is already that
                    // page, so a failing 404 page does not reload itself.
                    NetworkUtil networkUtil = new NetworkUtil();
                    if(!networkUtil.isNetworkConnected(getApplicationContext())){
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }else if(failingUrl == null || failingUrl.indexOf(TransferDataURL.HTML_404) == -1){
                        loadUrlInWebSite(TransferDataURL.mainURL + TransferDataURL.HTML_404);
                    }
                }
            });

            // A long press on an image asks for confirmation and saves it on a background thread;
            // returning true consumes the press only for image hit types.
            website_find.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(View v) {
                    final WebView.HitTestResult hitTestResult = website_find.getHitTestResult();

                    if(hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebsiteActivity.this);
                        alertDialog.setTitle("提示");
                        alertDialog.setMessage("保存图片到本地");
                        alertDialog.setPositiveButton("确认",new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String picUrl = hitTestResult.getExtra();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only extras containing a comma are saved, and the part
                                        // after the first comma goes to Util.generateImage. For
                                        // "head,BODY" that is "BODY"; anything else shows the
                                        // failure toast on the UI thread.
                                        if(!StringUtil.isEmpty(picUrl) && picUrl.indexOf(",") != -1){
                                            File appFile = Util.generateImage(picUrl.split(",")[1]);
                                            onSaveSuccess(appFile);
                                        }else{
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(WebsiteActivity.this, "保存失败",Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                }).start();
                            }
                        });
                        alertDialog.setNegativeButton("取消",new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog dialog = alertDialog.create();
                        dialog.show();
                        return true;
                    }

                    return false;
                }
            });
        }
    }


    /**
     * Appended to the app files dir in onCreate to form the WebView cache path.
     */
    private static final String APP_CACHE_DIRNAME = "/webcache"; // web缓存目录
    /**
     * Request code that ties the chooser result back to onActivityResult.
     */
    private static final int FILE_SELECT_CODE = 1;
    /**
     * Static, so it is shared by every instance of this activity; only one file request can be
     * pending at a time.
     */
    private static ValueCallback<Uri> mUploadMessage;
    //camera
    private String mCameraPhotoPath = null;
    /**
     * Stays at RESULT_CANCELED until a chooser result arrives; onResume uses it to decide whether
     * pending callbacks get null.
     */
    private int mResultCode = Activity.RESULT_CANCELED;
    private static ValueCallback<Uri[]> mUploadMessageLollipop;

    /**
     * Builds a chooser over a multi-select image picker, with a camera capture offered as an extra
     * first option. The camera option is set up only if some app handles capture, and its output
     * file is named by the current time in milliseconds under the app's external Pictures dir.
     */
    private void openSelectDialog() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            mCameraPhotoPath = "file:" + getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() +"/"+ new Date().getTime() + ".jpg";
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(mCameraPhotoPath));
        }

        Intent[] extraIntent = new Intent[]{takePictureIntent};

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setType("image/*");

        Intent openIntent = new Intent(Intent.ACTION_CHOOSER);
        openIntent.putExtra(Intent.EXTRA_INTENT, intent);
        openIntent.putExtra(Intent.EXTRA_TITLE, "请拍照或选择图片");
        openIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntent);

        // The ACTION_CHOOSER intent is wrapped again by createChooser, so the result comes back
        // under FILE_SELECT_CODE either way.
        startActivityForResult(Intent.createChooser(openIntent, "选择图片"), FILE_SELECT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Passes on other request codes, and results that arrive when no page is waiting for a
        // file.
        if(requestCode != FILE_SELECT_CODE || (mUploadMessage == null && mUploadMessageLollipop == null)) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }

        // Recorded before the OK check, so a cancel is left for onResume to turn into a null
        // result.
        mResultCode = resultCode;

        if(resultCode == Activity.RESULT_OK) {
            uploadPhoto(resultCode, intent);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void uploadPhoto(int resultCode, Intent intent) {
        long fileSize = 0;

        try {
            // When no camera app was found the path is null, and the exception is caught with
            // fileSize left at 0, so the picker's results are used instead.
            String file_path = mCameraPhotoPath.replace("file:", "");
            File file = new File(file_path);
            fileSize = file.length();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(intent != null || mCameraPhotoPath != null){
            Uri[] results = null;
            Integer countImage = 1;
            ClipData mClipData = null;
            try {
                // A null intent throws here and is caught, leaving mClipData null.
                mClipData = intent.getClipData();
            }catch (Exception ex){
                ex.printStackTrace();
            }
            if(mClipData == null && intent != null && intent.getDataString() != null){
                countImage  = intent.getDataString().length();
            }else if(mClipData != null){
                countImage  = mClipData.getItemCount();
            }
            results = new Uri[countImage];

            if(resultCode == Activity.RESULT_OK) {
                // A nonzero camera file means the camera was used; choosing from the gallery
                // leaves that file empty or absent.
                if(fileSize != 0) {
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                }else if(intent.getClipData() == null){
                    results = new Uri[]{Uri.parse(intent.getDataString())};
                }else{
                    // Fills the array sized from getItemCount, one URI per selected item.
                    for(int i = 0; i < mClipData.getItemCount(); i++) {
                        ClipData.Item item = mClipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
            }
            // The callback used follows the OS version, matching which chooser hook the WebView
            // called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUploadMessageLollipop.onReceiveValue(results);
                mUploadMessageLollipop = null;
            } else {
                mUploadMessage.onReceiveValue(results[0]);
                mUploadMessage = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mResultCode == Activity.RESULT_CANCELED) {
            try {
                if (mUploadMessageLollipop != null) {
                    mUploadMessageLollipop.onReceiveValue(null);
                    mUploadMessageLollipop = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from the save thread; the broadcast asks the media scanner to index the new file so
     * it appears in gallery apps, and the toast is shown on the UI thread.
     */
    private void onSaveSuccess(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void loginOut(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharePreferencesService.LoginOut(getApplication());
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

    }

    /**
     * Opens ShareActivity with the four page values plus an h5Share extra of "yes".
     */
    @JavascriptInterface
    public void shareInfo(String title,String desc,String imgURL,String url){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                intent.putExtra("title",title);
                intent.putExtra("desc",desc);
                intent.putExtra("imgURL",imgURL);
                intent.putExtra("url",url);
                intent.putExtra("h5Share","yes");
                startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void hideBottomMenu(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                am_bottom_menuLL.setVisibility(View.GONE);//隐藏
            }
        });
    }
    @JavascriptInterface
    public void showBottomMenu(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                am_bottom_menuLL.setVisibility(View.VISIBLE);//显示
            }
        });
    }
    @JavascriptInterface
    public void goBackPage(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isTurn=false;
                if (website_find.canGoBack()) {
                    website_find.goBack();
                } else {
                    finish();
                }
            }
        });
    }



    /**
     * Must run after setContentView and before any changMenu call, since changMenu uses the views
     * found here.
     */
    public void menu_bottom(){
        am_bottom_menuLL=findViewById(R.id.am_bottom_menu);

        iv_indexIV=findViewById(R.id.iv_index);
        iv_zxIV=findViewById(R.id.iv_zx);
        iv_fbIV=findViewById(R.id.iv_fabu);
        iv_qzIV=findViewById(R.id.iv_qz);
        iv_myIV=findViewById(R.id.iv_my);
        app_indexRL=findViewById(R.id.app_index);
        app_zxRL=findViewById(R.id.app_zx);
        app_qzRL=findViewById(R.id.app_qz);
        app_fbRL=findViewById(R.id.app_fabu);
        app_myRL=findViewById(R.id.app_my);

        // The home tab opens MainActivity without finishing this screen.
        app_indexRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0,0);
            }
        });
        // The tabs pass changMenu index 2, 3, 4 or 5; index 3 hides the bar instead of
        // highlighting an icon.
        app_zxRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changMenu(2);
                loadUrlInWebSite("http://portal.example//h5app/infomation.jsp");
            }
        });
        app_fbRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changMenu(3);
                loadUrlInWebSite("http://portal.example//h5app/release_type.jsp");
            }
        });
        app_qzRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changMenu(4);
                loadUrlInWebSite("http://portal.example//h5app/quanzi.jsp");

            }
        });

        app_myRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changMenu(5);

                Log.i("TAG1","============");
                // Loads the "my" page only when a session cookie exists; otherwise it opens
                // LoginActivity, though tab 5 was already highlighted.
                if(!TextUtils.isEmpty(ConstantsApp.responseCookie)){
                    loadUrlInWebSite("http://portal.example//h5app/my.jsp");
                }else{
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    overridePendingTransition(0,0);
                }
            }
        });
    }


    /** 商城自己的页面(本应用所开网址的主机) */
    private static boolean isShopPage(String url) {
        // Compares hosts only: the fixed portal host or the host of TransferDataURL.mainURL counts
        // as the app's own, in any scheme or path.
        String host = Uri.parse(url).getHost();
        return "portal.example".equals(host) || Uri.parse(TransferDataURL.mainURL).getHost().equals(host);
    }

    public void loadUrlInWebSite(String url){
        // Resyncs the session cookie for the exact URL before each load, which also clears every
        // other cookie in the WebView.
        if(!TextUtils.isEmpty(ConstantsApp.responseCookie)){
            synchronousWebCookies(getApplicationContext(), url, ConstantsApp.responseCookie);
        }
        website_find.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handles only the first Back event, so a held key does not repeat. With history, the tab
        // matching the previous page is highlighted and the WebView goes back; without history the
        // activity finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (website_find != null && website_find.canGoBack()) {
                WebBackForwardList mWebBackForwardList = website_find.copyBackForwardList();
                if (mWebBackForwardList != null && mWebBackForwardList.getSize() != 0) {
                    int currentIndex = mWebBackForwardList.getCurrentIndex();
                    // For history [A, B] with current index 1, entry A decides the tab; a URL
                    // matching none of the four pages leaves the tab icons unchanged.
                    WebHistoryItem item = mWebBackForwardList.getItemAtIndex(currentIndex - 1);
                    if(item!=null){
                        String url=item.getUrl();
                        if(url!=null){
                            if(url.indexOf("/h5app/infomation.jsp")!= -1){//咨询页面
                                changMenu(2);
                            }else if(url.indexOf("/h5app/release_type.jsp")!= -1){//发布页面
                                changMenu(3);
                            }else if(url.indexOf("/h5app/quanzi.jsp")!= -1){//圈子页面
                                changMenu(4);
                            }else if(url.indexOf("/h5app/my.jsp")!= -1){//我页面
                                changMenu(5);
                            }
                        }

                        website_find.goBack();
                    }
                }

                return true;
            }else{
                finish();
                // Returns false after finish, so the Back event is also passed on as unhandled.
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 改变底部菜单样式，相应图标高亮
     */
    public void changMenu(int menu_id) {
        switch (menu_id) {
            case 0:
            case 3:
                am_bottom_menuLL.setVisibility(View.GONE);
                break;
            case 1:
                iv_indexIV.setImageResource(R.mipmap.app_index_light);
                iv_zxIV.setImageResource(R.mipmap.zx);
                iv_qzIV.setImageResource(R.mipmap.qz);
                iv_myIV.setImageResource(R.mipmap.my);
                break;
            case 2:
                iv_indexIV.setImageResource(R.mipmap.app_index);
                iv_zxIV.setImageResource(R.mipmap.zx_light);
                iv_qzIV.setImageResource(R.mipmap.qz);
                iv_myIV.setImageResource(R.mipmap.my);
                break;
            case 4:
                iv_indexIV.setImageResource(R.mipmap.app_index);
                iv_zxIV.setImageResource(R.mipmap.zx);
                iv_qzIV.setImageResource(R.mipmap.qz_light);
                iv_myIV.setImageResource(R.mipmap.my);
                break;
            case 5:
                iv_indexIV.setImageResource(R.mipmap.app_index);
                iv_zxIV.setImageResource(R.mipmap.zx);
                iv_qzIV.setImageResource(R.mipmap.qz);
                iv_myIV.setImageResource(R.mipmap.my_light);
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The positive button ends the whole process with System.exit(0); any other button does
     * nothing.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    System.exit(0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Its signature matches a layout android:onClick handler.
     */
    public void goBack(View view) {
        this.finish();
    }


    // 同步一下cookie
    public static void synchronousWebCookies(Context context, String url,String cookies) {

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookies)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        cookieManager.setCookie(url, cookies);

        CookieSyncManager.getInstance().sync();
    }
}
