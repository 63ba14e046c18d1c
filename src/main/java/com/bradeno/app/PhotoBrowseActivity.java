/*
 * Shows the images passed in by the launching intent as a swipeable, zoomable gallery with an
 * "n/total" counter and one action button, which either saves the current image as a JPEG or
 * removes it. initView reads the image list, the 1-based start index and the mode from the intent.
 * It builds one page view per image and starts one background task per page, which decodes the
 * image from a local path or from a URL stream. The page views, the image list and the pager
 * position share the same positions, so a deletion removes that position from the page views, the
 * image list and Bimp's shared selection lists. In delete mode, leaving returns RESULT_OK so the
 * caller can refresh.
 */
package com.bradeno.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bradeno.app.adpater.PhotoBrowseAdapter;
import com.bradeno.app.common.Bimp;
import com.bradeno.app.common.PhotoItem;
import com.bradeno.app.common.Util;
import com.bradeno.app.photo.BaseActivity;
import com.bradeno.app.vo.ImagePO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PhotoBrowseActivity extends BaseActivity {
    /**
     * Mode values, compared with == against photo_type; any other value gives the button no label
     * from code and no click action.
     */
    public static int PHOTO_TYPE_SAVE = 1;
    public static int PHOTO_TYPE_DEL = 2;
    private ViewPager viewpager_photobrowse;
    private PhotoBrowseAdapter adapter;
    private LayoutInflater inflater;
    private File cache;//项目缓存目录
    public File cacheDir;
    private List<ImagePO> data = new ArrayList<ImagePO>();
    private List<View> list = new ArrayList<View>();
    /**
     * 1-based position; the pager is 0-based, so it is given index - 1.
     */
    private int index = 1;//默认第一个图片
    private int photo_type=PHOTO_TYPE_SAVE;//默认是保存功能 1保存 2删除
    private TextView tv_photo_num, tv_opbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_browse);
        initView();
    }

    /**
     * 初始化界面
     *
     * @return void
     */
    private void initView() {
        inflater = LayoutInflater.from(this);
        cache = Util.getCacheFile(null);
        cacheDir = Util.getCacheFile("loveHealth");
        // The "data" extra is required: size() is called on it below without a null check.
        data = (List<ImagePO>)getIntent().getSerializableExtra("data");
        // A missing extra gives 1, which opens on the first image.
        index = getIntent().getIntExtra("currentIndex", 1);
        Log.i("app_bbs","index="+index);
        // Defaults to save when the extra is missing.
        photo_type = getIntent().getIntExtra("photo_type", PHOTO_TYPE_SAVE);
        Log.i("app_bbs","photo_type="+photo_type);

        tv_opbutton = findViewById(R.id.tv_opbutton);
        tv_opbutton.setOnClickListener(new OpbuttonOnClick());
        if(photo_type== PhotoBrowseActivity.PHOTO_TYPE_SAVE){
            tv_opbutton.setText("保 存");
        }else if(photo_type== PhotoBrowseActivity.PHOTO_TYPE_DEL){
            tv_opbutton.setText("删 除");
        }

        tv_photo_num = findViewById(R.id.tv_photo_num);
        tv_photo_num.setText(index + "/" + data.size());

        viewpager_photobrowse = findViewById(R.id.viewpager_photobrowse);
        // One page per image, in the same order, so list and data line up by position for the
        // whole session.
        for (ImagePO image : data) {
            View view = inflater.inflate(R.layout.photobrowse_item, null);
            TouchImageView iv_showimage = view.findViewById(R.id.iv_showimage);
            iv_showimage.setMaxZoom(4f);
            // Each task holds only its own page's view, so images appear as their tasks finish, in
            // any order.
            PhotoShowAsysTask task = new PhotoShowAsysTask(iv_showimage);//注册一个异步请求
            task.execute(new String[]{image.i_url});//执行异步请求
            list.add(view);
        }
        adapter = new PhotoBrowseAdapter(list);
        viewpager_photobrowse.setAdapter(adapter);
        // Converts to 0-based; for example currentIndex 3 opens page 2 and the counter reads
        // "3/size".
        viewpager_photobrowse.setCurrentItem(index - 1);

        viewpager_photobrowse.setOnPageChangeListener(new PhotoPageChangeListener());//设置viewpage滑动改变事件
    }

    /**
     * 返回按钮点击
     *
     * @param v
     * @return void
     */
    public void goBack(View v) {

        // Save mode closes with no result; delete mode reports RESULT_OK with an empty intent, as
        // also happens when the last image is deleted.
        if(photo_type== PhotoBrowseActivity.PHOTO_TYPE_SAVE){
            finish();
        }else if(photo_type== PhotoBrowseActivity.PHOTO_TYPE_DEL){
            Intent mIntent = new Intent();
            PhotoBrowseActivity.this.setResult(RESULT_OK, mIntent);
            finish();
        }

    }

    class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // position is 0-based and the counter is 1-based, so page 0 of 4 shows "1/4".
            tv_photo_num.setText((position + 1) + "/" + data.size());
        }
    }

    //图片展示的异步请求类
    class PhotoShowAsysTask extends AsyncTask<String, Bitmap, Bitmap> {
        TouchImageView imageView;//控件
        String imagePath;

        public PhotoShowAsysTask(TouchImageView imageView) {
            super();
            this.imageView = imageView;
        }

        /**
         * A path starting with "http" is downloaded through a URL stream; any other path is
         * decoded as a local file. Null comes back on an IO error or an undecodable image.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            imagePath = params[0];//获得当前传入的参数，存为图片路径
            if (!imagePath.startsWith("http")) {
                return BitmapFactory.decodeFile(imagePath);
            }
            try (InputStream in = new URL(imagePath).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null bitmap leaves the page blank and does not change the view.
            if (result != null && imageView != null) {
                imageView.setImageBitmap(result);
            }
        }
    }


    /**
     * 操作按钮点击触发事件
     */
    class OpbuttonOnClick implements View.OnClickListener {

        public void onClick(View v) {
            if (photo_type == PhotoBrowseActivity.PHOTO_TYPE_SAVE) {//保存操作
                savePhoto();
            } else if (photo_type == PhotoBrowseActivity.PHOTO_TYPE_DEL) {//删除操作
                delPhoto();
            }
        }

        /**
         * 删除图片
         */
        private void delPhoto() {
            new AsyncTask<String, Boolean, Boolean>() {
                private int index;//当前要删除的记录

                @Override
                protected Boolean doInBackground(String... params) {//当前线程处理逻辑
                    boolean delSuccess=true;//默认删除成功
                    // The position is stored in the task's own field so that onPostExecute removes
                    // the same position that was taken out of Bimp here.
                    index = viewpager_photobrowse.getCurrentItem();
                    // Assumes Bimp.tempSelectBitmap is in the same order as data; the item is then
                    // removed by object from both Bimp lists.
                    PhotoItem temppo = Bimp.tempSelectBitmap.get(index);
                    Bimp.tempSelectBitmap.remove(temppo);
                    Bimp.tempSaveBitmap.remove(temppo);
                    return delSuccess;
                }

                @Override
                protected void onPreExecute() {
                    showProgressDialog("图片删除中，请稍等...");
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Boolean delSuccess) {
                    closeProgressDialog();
                    if (delSuccess) {//操作成功
                        int result = index;
                        //删除界面图片
                        if (result >= 0) {
                            // The pager's child views are cleared before the adapter gets the
                            // shortened list, so pages are rebuilt from list.
                            viewpager_photobrowse.removeAllViews();//移除所有组件
                            data.remove(result);
                            list.remove(result);
                            adapter.setDataList(list);
                        }
                        // When the deleted page was not the last, the same position now holds the
                        // next image; for example, with 3 images, deleting position 0 shows the
                        // former second image as "1/2".
                        if (data.size() > 0) {
                            Log.i("app_bbs", "删除之后的处理,result(index)=" + index + ",data.size=" + data.size()+",");
                            // If the deleted page was the last, the previous page is shown. E.g.
                            // with 3 images, deleting position 2 shows page 1 as "2/2".
                            if(result>=data.size()) {//最后一张图，设置前一张
                                viewpager_photobrowse.setCurrentItem((result==0)?result:result - 1);
                                if (result == 0) {
                                    result = 1;
                                }
                                tv_photo_num.setText(result + "/" + data.size());
                            }else{//页面不是最后一张，直接设置展示原来页码的数据就行了
                                viewpager_photobrowse.setCurrentItem(result);
                                tv_photo_num.setText((result+1)+ "/" + data.size());
                            }
                        } else {
                            // No images are left, so the caller gets RESULT_OK and the screen
                            // closes.
                            Intent mIntent = new Intent();
                            setResult(RESULT_OK, mIntent);
                            finish();//当图片删除完毕后，关闭当前的
                        }
                    } else {
                        Util.toastMessage(PhotoBrowseActivity.this, "删除图片失败!");
                    }
                }
            }.execute();
        }

        /**
         * 保存图片
         */
        private void savePhoto() {
            new AsyncTask<String, Boolean, Boolean>() {

                @Override
                protected void onPreExecute() {
                    showProgressDialog("图片正在保存中，请稍等...");
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    closeProgressDialog();
                    if (result) {
                        Util.toastMessage(PhotoBrowseActivity.this, "图片保存成功！");
                    } else {
                        Util.toastMessage(PhotoBrowseActivity.this, "图片保存失败!");
                    }
                    super.onPostExecute(result);
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    // Uses the page view for the current pager position, so whatever that page
                    // displays is what gets saved.
                    View page = list.get(viewpager_photobrowse.getCurrentItem());
                    Drawable drawable = ((TouchImageView) page.findViewById(R.id.iv_showimage)).getDrawable();
                    // A page whose image has not loaded, or whose drawable is not a bitmap, gives
                    // false and the failure toast.
                    if (!(drawable instanceof BitmapDrawable)) {
                        return false;
                    }
                    // Named by the current time in milliseconds, so repeated saves go to separate
                    // files in cacheDir.
                    File file = new File(cacheDir, System.currentTimeMillis() + ".jpg");
                    try (OutputStream out = new FileOutputStream(file)) {
                        // The boolean from compress at quality 100 becomes the task result and
                        // picks the toast.
                        return ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }

            }.execute();
        }
    }

}
