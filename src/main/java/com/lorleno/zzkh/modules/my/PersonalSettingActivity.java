/*
 * Lets the user edit their own profile: avatar, a grid of album pictures, sex, age, school and
 * bound phone number. initData fills the views from UserCacheConfig. Every change goes through
 * MineHelper, which answers through the MineCallback methods at the end, and those refresh the
 * views. An avatar or album picture goes through the camera or gallery, for an avatar also a crop
 * step, then MineHelper.avatar uploads the file and onAvtar receives the result. The checkPhoto
 * field decides whether that result becomes the avatar or an album entry. Album edits stay in the
 * local albums list until the save button sends them.
 */
package com.lorleno.zzkh.modules.my;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.app.ZApp;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.dialog.DialogImages;
import com.lorleno.zzkh.modules.chat.utils.DirUtils;
import com.lorleno.zzkh.modules.chat.utils.PictureHelper;
import com.lorleno.zzkh.modules.my.adapter.AlbumRecyAdapter;
import com.lorleno.zzkh.modules.my.school.SchoolActivity;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.MineHelper;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.tools.bean.SchoolBean;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.BitmapUtil;
import com.zs.tools.utils.CusCountDownTimer;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.PathUtil;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PersonalSettingActivity extends BaseActivity implements View.OnClickListener, MineHelper.MineCallback {
    /**
     * REQUESTCODE_CAMERA is used both as the activity-result code of the camera intent and as the
     * runtime-permission request code handled in onRequestPermissionsResult.
     */
    private static final int REQUESTCODE_CAMERA = 100;
    private static final int REQUESTCODE_ALBUM = 200;
    /**
     * Result code for the PictureHelper picker, used only when checkPhoto is "album"; that path
     * skips the crop step.
     */
    private static final int GET_PHOTO_ALBUM  =400;

    private static final int REQUESTCODE_EDIT = 300;
    private static final int SCHOOL = 101;
    private static final String TAG = "PersonalSettingActivity";

    /**
     * Absolute path the camera is told to write to; useCamera sets it and the REQUESTCODE_CAMERA
     * result reads it, so it must not change while the camera is open.
     */
    private String tempFile;
    private ImageView img_heading;
    private TextView tv_nickname;
    private ImageView ic_clear;

    private TextView tv_save,tv_school,tv_mann,tv_setPhone;

    private TextView   tv_age;
    private TextView tv_year;

    private LinearLayout  lin_my_heading,lin_my_necheng,lin_my_sex,lin_my_age,lin_my_school,lin_my_phone;

    private PopupWindow popupWin ; //绑定手机号
    private EditText et_phone,et_code;
    private TextView tv_send,tv_deter;
    private String telephoneNum; //输入验证码的手机号
    private CusCountDownTimer timer;
    private PlatformHelp platformHelp;
    /**
     * Holds the type reported by a successful phone-code request (result code 10000).
     */
    public int mType;
    //获取相册
    private RecyclerView recy_view;
    private AlbumRecyAdapter albumRecyAdapter;
    /**
     * The same list instance is handed to AlbumRecyAdapter and DialogImages, so each change to it
     * is followed by notifyDataSetChanged to redraw the grid.
     */
    private List<String> albums = new ArrayList<>();
    private MineHelper mineHelper;

    private OptionsPickerView<String> mOptionsPickerView;
    private PopupWindow popupWindow;

    /**
     * Name from the SchoolActivity result, kept because the "school" case of onUpdateUserInfo
     * shows this value rather than anything from the returned UserBean.
     */
    private String schoolName ="";
    private TimePickerView pickerView;
    private ProgressDialog dialog;
    /**
     * Either "head" or "album", set just before the picture popup opens; it selects the picker in
     * the ll_album case and where onAvtar puts the uploaded result.
     */
    private String checkPhoto="";
    private PictureHelper mPictureHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        mPictureHelper = new PictureHelper();
        platformHelp = new PlatformHelp();

        platformHelp.setCallback(new PlatformCallback() {
            @Override
            public void onPhoneCode(int code, String message, String data, int type) {
                // Result code 10000 is treated as success and only the type is kept; any other
                // code shows the server message.
                if (code == 10000) {
                    mType = type;
                } else {
                    ToastUtil.showToast(message);
                }

            }
        });
        mineHelper = new MineHelper();
        // The callback is registered before initView and initData, so MineHelper results always
        // reach this activity.
        mineHelper.setCallback(this);
        // initView must run first: initData writes into the views and refreshAlbum notifies the
        // adapter, and both are created in initView.
        initView();
        initData();
    }



    /**
     * On API 23 and above, checks only the storage permission and, if it is missing, requests only
     * storage with request code 1. onRequestPermissionsResult has no case for code 1, and the
     * request is asynchronous, so useCamera carries on without waiting for the answer.
     */
    private void applyWritePermission() {
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           String[] per = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
           if (ContextCompat.checkSelfPermission(this, per[0]) != PackageManager.PERMISSION_GRANTED) {
               this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
           }
       }
    }

    //    修改头像的popupWindow
    private void checkPhoto() {
        // Builds the camera / album / cancel sheet anew on each call and shows it at the bottom of
        // the screen; the same sheet serves both the avatar and the album flow.
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_swlect_pic_popup, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimationStyle);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(img_heading, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        //定义camera打开摄像头
        LinearLayout ll_camera = contentView.findViewById(R.id.ll_camera);
        LinearLayout ll_album = contentView.findViewById(R.id.ll_album);
        LinearLayout ll_cancel = contentView.findViewById(R.id.ll_cancel);

        // The three rows are dispatched by view id in onClick.
        ll_camera.setOnClickListener(this);
        ll_album.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);
    }

    /**
     * Formats as year-month-day in the default time zone, dropping the time of day; the age picker
     * both shows this text and parses it back.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    //初始化数据
    private void initData() {
        DisplayImageTools.loadCircleImage(this, img_heading, UserCacheConfig.getHeadImg());
        tv_age.setText(UserCacheConfig.getAge()+"");
        // Cached sex code 1 shows 男, 2 shows 女, and any other value shows 未知; the sex row checks
        // for that text before it offers a choice.
        tv_mann.setText(UserCacheConfig.getSex()==1?"男":UserCacheConfig.getSex()==2?"女":"未知");
        tv_nickname.setText(UserCacheConfig.getNickName());
        tv_school.setText(UserCacheConfig.getSchoolName());
        tv_setPhone.setText(UserCacheConfig.getPhone()+"");
        //相册
        refreshAlbum(UserCacheConfig.getAlbum());
    }

    private void initView() {

//        相册
        recy_view = findViewById(R.id.recy_view);

        img_heading = findViewById(R.id.img_heading);
        ic_clear = findViewById(R.id.ic_clear);
        tv_nickname = findViewById(R.id.tv_nickname);

        tv_save = findViewById(R.id.tv_save);
        tv_school = findViewById(R.id.tv_school);
        tv_school.setOnClickListener(this);


        tv_age = findViewById(R.id.tv_age);
        tv_year = findViewById(R.id.tv_year);
        tv_year.setOnClickListener(this);

        lin_my_heading = findViewById(R.id.lin_my_heading);
        lin_my_necheng = findViewById(R.id.lin_my_necheng);
        lin_my_sex = findViewById(R.id.lin_my_sex);
        lin_my_age = findViewById(R.id.lin_my_age);
        lin_my_school = findViewById(R.id.lin_my_school);
        lin_my_phone = findViewById(R.id.lin_my_phone);


        ic_clear.setOnClickListener(this);
        lin_my_heading.setOnClickListener(this);
        lin_my_necheng.setOnClickListener(this);
        lin_my_sex.setOnClickListener(this);
        lin_my_age.setOnClickListener(this);
        lin_my_school.setOnClickListener(this);
        lin_my_phone.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_mann = findViewById(R.id.tv_mann);
        tv_setPhone = findViewById(R.id.tv_setPhone);


        //相册
        GridLayoutManager layoutManager = new GridLayoutManager(PersonalSettingActivity.this, 4, LinearLayoutManager.VERTICAL, false);
        recy_view.setLayoutManager(layoutManager);
        albumRecyAdapter = new AlbumRecyAdapter(this, albums);
        recy_view.setAdapter(albumRecyAdapter);
        albumRecyAdapter.setItemListener(new AlbumRecyAdapter.ItemClickListener() {
            @Override
            public void onAddClick() {
                // The add tile reuses the avatar sheet; setting "album" first sends the later
                // upload result into the album list instead of the avatar.
                checkPhoto="album";
                checkPhoto();
            }
            @Override
            public void onDelete(int position) {
                // Removal is local only; the server sees it when tv_save sends the whole list.
                albums.remove(position);
                albumRecyAdapter.notifyDataSetChanged();

            }
            @Override
            public void onPictrueClick(int position) {
                // The dialog shares the albums list and starts at the tapped position; a delete
                // inside it removes from the shared list, redraws the grid, then passes the list
                // back so the dialog shows the current images.
                final DialogImages dialogImages = new DialogImages(activityContext, albums, position,true);
                dialogImages.setListener(new DialogImages.ClickListener() {
                    @Override
                    public void onDelete(int position) {
                        albums.remove(position);
                        albumRecyAdapter.notifyDataSetChanged();
                        dialogImages.updateImage(albums);

                    }
                });

                dialogImages.show();
            }
        });
        albumRecyAdapter.notifyDataSetChanged();
    }

    /**
     * Removes one leading and one trailing comma per pass and calls itself again until neither is
     * left, then splits on commas and appends to albums without clearing it. For example, ",,a,b,"
     * becomes ",a,b" on the first pass, then "a,b", which gives the entries "a" and "b". An empty
     * string, or a lone ",", adds nothing. Empty segments in the middle, as in "a,,b", remain as
     * empty entries.
     */
    private void refreshAlbum(String album){

        if (album.startsWith(",")){
            album = album.substring(1, album.length());
        }

        if (album.endsWith(",")){
            album = album.substring(0, album.length() - 1);
        }

        if (album.startsWith(",") || album.endsWith(",")) {
            refreshAlbum(album);
        } else {
            if (!TextUtils.isEmpty(album)) {
                if (album.contains(",")) {
                    albums.addAll(Arrays.asList(album.split(",")));
                } else {
                    albums.add(album);
                }
                albumRecyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Crops a gallery Uri to a square 200 by 200 image. Because "return-data" is true, the cropped
     * Bitmap comes back in the result extras under "data", which the REQUESTCODE_EDIT case reads.
     */
    private void startPhotoEdit(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置URI和类型
        intent.setDataAndType(uri, "image/*");
        // 使图片处于可缩放状态
        intent.putExtra("crop", "true");
        // 设置宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 设置裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        intent.putExtra("return-data", true);

        startActivityForResult(intent, REQUESTCODE_EDIT);
    }

    private void startPhotoEdit(File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.lorleno.zzkh.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }

        // 设置URI和类型
        intent.setDataAndType(uri, "image/*");
        // 使图片处于可缩放状态
        intent.putExtra("crop", "true");
        // 设置宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 设置裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        intent.putExtra("return-data", true);

        startActivityForResult(intent, REQUESTCODE_EDIT);
    }

    /**
     * The file name is the current time in milliseconds plus ".jpg". EXTRA_OUTPUT makes the camera
     * write the full photo to tempFile, so the result intent may carry no data and the result
     * handler looks for the file on disk instead.
     */
    private void useCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //路径和图片名称的设定，把原始照片存放的路径传递过去
        tempFile = PathUtil.getStoragePath(ZApp.appContext, true) + File.separator + System.currentTimeMillis() + ".jpg";
        File photoFile = new File(tempFile);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            applyWritePermission();
            fileUri = FileProvider.getUriForFile
                    (this, "com.lorleno.zzkh.fileProvider", photoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(photoFile);
        }
        //设置拍照图片的保存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        //启动程序,requestCode用来标志是哪个应用程序的返回值
        startActivityForResult(intent, REQUESTCODE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or failure from any request returns here, so no case below runs on a non-OK
        // result.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

//            相机
            case REQUESTCODE_CAMERA:
                //直接打开相机
                File localTemp = new File(tempFile);
                // The file exists only if the camera actually wrote to tempFile.
                if (localTemp.exists()) {
                    startPhotoEdit(localTemp);
                } else {
                    Toast.makeText(this, "读取图片失败，请检查应用权限2", Toast.LENGTH_SHORT).show();
                }
                break;


            case REQUESTCODE_ALBUM:
                //直接返回打开的图片
                if (data != null) {
                    startPhotoEdit(data.getData());
                } else {
                    Toast.makeText(this, "读取图片失败，请检查应用权限1", Toast.LENGTH_SHORT).show();
                }
                break;

            case REQUESTCODE_EDIT:

                if (data != null) {

                   // The progress dialog stays up only while the bitmap is saved locally; it is
                   // dismissed before mineHelper.avatar starts the upload.
                   dialog = ProgressDialog.show(this, "图片", "正在上传");
                    //直接获取返回的值，并转成图片
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        //获取到返回的图片
                        Bitmap head = extras.getParcelable("data");
                        //往SD卡存入图片
                         String filePath = PathUtil.getStoragePath(ZApp.appContext, false) + File.separator + System.currentTimeMillis() + ".jpg";

                        BitmapUtil.saveBitmap(this, head, filePath);
                        File file = new File(filePath);
                        if (file.exists()) {
                            dialog.dismiss();
                            mineHelper.avatar(file);
                        } else {
                            Toast.makeText(this, "读取图片失败，请检查应用权限3", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(this, "读取图片失败，请检查应用权限4", Toast.LENGTH_SHORT).show();
                }
                break;

            case GET_PHOTO_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // PictureHelper writes the picked image to a UUID-named file in the image
                    // cache, and that file is uploaded straight away without cropping. The upload
                    // result then reaches onAvtar.
                    String piclPath=DirUtils.getImageCachePath()+"/"+UUID.randomUUID()+".jpg";
                    mPictureHelper.onPickResult(activityContext,piclPath, data);
                    File picture=new File(piclPath);
                    mineHelper.avatar(picture);
                }
                break;

            case SCHOOL:
                if (data != null) {
                    // Missing "school_id" defaults to 0. The id is sent as a string, for example
                    // 12 becomes "12", and the name is kept for display once the update succeeds.
                    int schoolId = data.getIntExtra("school_id", 0);
                    schoolName = data.getStringExtra("school_name");
                    mineHelper.updateUserInfo("school", null, null, null, null, schoolId + "",  null,null,0);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUESTCODE_CAMERA is handled. The ll_camera case requests one permission, so one
        // result normally comes back and useCamera runs once when it is granted. An empty result
        // array, as when the request is interrupted, does nothing.
        switch (requestCode) {
            case REQUESTCODE_CAMERA:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.showToast("权限未申请");
                    } else {
                        useCamera();
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View view) {
        // Single click handler for the page rows, the picture sheet and the phone popup, all told
        // apart by view id.
        switch (view.getId()) {

            case R.id.ic_clear:
                PersonalSettingActivity.this.finish();
                break;

            case R.id.lin_my_heading:  //修改头像
                checkPhoto="head";
                checkPhoto();
                break;

            case R.id.lin_my_sex: //修改性别

              // Appending "" always gives a non-empty string, so the block applies to every cached
              // sex code except 0; sex can only be chosen while it is still unset.
              String userSex =UserCacheConfig.getSex()+"";
                if ( !TextUtils.isEmpty(userSex) && !TextUtils.equals(userSex, "0")) {
                    ToastUtil.showToast("性别只能设置一次哟~");
                    break;
                }
                // The picker opens only while the row shows 未知 or nothing.
                if (tv_mann.getText()==null||TextUtils.isEmpty(tv_mann.getText().toString())||TextUtils.equals(tv_mann.getText().toString(),"未知")){
                    final ArrayList<String> options = new ArrayList<>();
                    options.add("男");
                    options.add("女");
                    OptionsPickerView.Builder builder = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {

                            String gender = options.get(options1);
                            // Picker index 0 (男) is sent as 1 and index 1 (女) as 2, matching the
                            // codes initData reads.
                            mineHelper.updateUserInfo("sex", null,  null, null, null, null, null,null,TextUtils.equals("女", gender) ? 2 : 1);

                        }
                    });
                    mOptionsPickerView = new OptionsPickerView<>(builder);
                    mOptionsPickerView.setPicker(options);//一级选择器
                    mOptionsPickerView.show();
                }
                break;

            case R.id.lin_my_age: //修改年龄

                pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    // Field of this listener: if parsing fails, the last computed age is sent,
                    // which is 0 on the first use.
                    private int ages;

                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The row shows the chosen birth date at once; the "age" case of
                        // onUpdateUserInfo later replaces it with the server's age.
                        tv_age.setText(getTime(date));
                        Calendar c = Calendar.getInstance();
                        int cyear = c.get(Calendar.YEAR);
                        int cmonth = c.get(Calendar.MONTH);
                        int cday = c.get(Calendar.DAY_OF_MONTH);
                        try {
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            // Round-tripping through getTime clears the time of day, so only year,
                            // month and day are compared. Calendar months are zero-based, but only
                            // their difference is used.
                            Date d = df.parse(getTime(date));
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(d);
                            int year = cal.get(Calendar.YEAR);
                            int month = cal.get(Calendar.MONTH);
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            int ageYear = cyear - year;
                            int ageMonth = cmonth - month;
                            int ageDay = cday - day;
                            ages = ageYear;
                            //( 当前年份 - 出生年份 <= 0)
                            if (ageYear <= 0) {
                                //两个日期是同年
                                ages = 0;
                            }
                            //年满月少 判断年龄
                            if (ageMonth < 0) { //当前月份-出身月份 小于0 说明不够岁
                                // Subtracts a year when the birthday has not yet come this year.
                                // Example: today is day 10 of month index 4 in year Y and the
                                // birth date is day 20 of month index 4 in year Y-18. Then ageYear
                                // is 18, ageMonth is 0 and ageDay is -10, so the same-month day
                                // check gives 17.
                                ages = (ages - 1);
                            } else {
                                //当前月份-出身月份 是否> 0 或<0
                                if (ageMonth == 0) {
                                    //说明是同月，则需要计算天数
                                    if (ageDay < 0) {
                                        //天数不足 则减一岁
                                        ages = (ages - 1);
                                    }
                                }
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        mineHelper.updateUserInfo("age",null, null, null, null, null , ages+"",null,0);

                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})// 默认全部显示
                        .setLabel("年", "月", "日", "", "", "") //默认设置为年月日时分秒
                        .setSubmitText("保存")//确认按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .setSubCalSize(18)//滚轮文字大小
                        .setOutSideCancelable(false)// default is true
                        .isCyclic(false)//是否循环滚动
                        .build();
                // Only year, month and day wheels are shown, and the picker can't be closed by an
                // outside tap.
                pickerView.show();

                break;

            case R.id.lin_my_school://修改学校

                // School, like sex, can be set only once; the row stays open only while the cached
                // name is empty or 未知.
                String school =UserCacheConfig.getSchoolName();
                if ( !TextUtils.isEmpty(school) && !TextUtils.equals(school, "未知")) {
                    ToastUtil.showToast("学校只能设置一次哟~");
                    break;
                }
                Intent intent = new Intent(this, SchoolActivity.class);
                startActivityForResult(intent, SCHOOL);
                break;

            case R.id.lin_my_phone:

                // A new bind-phone popup is inflated on each tap. Its send and confirm buttons
                // come back into this handler, and ADJUST_RESIZE keeps the inputs above the soft
                // keyboard.
                View        viewMsg = LayoutInflater.from(this).inflate(R.layout.view_bind_phone, null);
                popupWin = new PopupWindow(viewMsg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWin.setFocusable(true);
                popupWin.setAnimationStyle(R.style.PopupAnimationStyle);
                popupWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                popupWin.setBackgroundDrawable(dw);
                popupWin.showAtLocation(lin_my_sex, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                TextView   tvTips = viewMsg.findViewById(R.id.tv_tips);
                et_phone = viewMsg.findViewById(R.id.et_phone);
                et_code = viewMsg.findViewById(R.id.et_code);
                tv_send = viewMsg.findViewById(R.id.tv_send);
                tv_deter = viewMsg.findViewById(R.id.tv_deter);
                tv_send.setOnClickListener(this);
                tv_deter.setOnClickListener(this);
                break;

            case R.id.ll_camera://拍照
                // On API 23 and above a missing camera permission is requested with
                // REQUESTCODE_CAMERA, and onRequestPermissionsResult opens the camera after it is
                // granted; otherwise the camera opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUESTCODE_CAMERA);
                    } else {
                        ToastUtil.showToast("权限已申请");
                        useCamera();
                    }
                } else {
                    useCamera();
                }
                break;

            case R.id.ll_album://相册
//                打开相册
                if (TextUtils.equals(checkPhoto,"album")) {
                    mPictureHelper.pickImage(this,GET_PHOTO_ALBUM);
                    popupWindow.dismiss();
                }else{
                    Intent pickIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, REQUESTCODE_ALBUM);
                    popupWindow.dismiss();
                }
                break;

            case R.id.ll_cancel://取消
                popupWindow.dismiss();
                break;

            // 发送手机验证码
            case R.id.tv_send:
                telephoneNum = et_phone.getText().toString();
                if (TextUtils.isEmpty(telephoneNum)) {
                    ToastUtil.showToast("请先输入手机号");
                    return;
                }
                // For a valid number the button is disabled, the code is requested and a 60-second
                // countdown starts. onTick shows the seconds left and re-enables the button when
                // it reports 0.
                if (OSUtil.checkPhoneNum(telephoneNum)) {//手机验证码
                    tv_send.setText("已发送");
                    tv_send.setClickable(false);
                    platformHelp.getPhoneCode(telephoneNum);
                    timer = new CusCountDownTimer(new CusCountDownTimer.TimerListener() {
                        @Override
                        public void onTick(long seconds) {
                            if (seconds == 0) {
                                tv_send.setText("获取验证码");
                                tv_send.setTextColor(getResources().getColor(R.color.white));
                                tv_send.setClickable(true);
                            } else {
                                tv_send.setText("已发送" + seconds + "s");
                                tv_send.setTextColor(getResources().getColor(R.color.head_stroke));
                                tv_send.setClickable(false);
                            }
                        }

                        @Override
                        public void onTickFinish() {
                            tv_send.setText("再次获取验证码");
                            tv_send.setTextColor(getResources().getColor(R.color.head_stroke));
                            tv_send.setClickable(true);
                        }
                    });
                    timer.startTimer(60);

                }
                break;

            // 确定 手机
            case R.id.tv_deter:

                String phone = et_phone.getText().toString();//检测手机
                // An invalid number returns silently, with no toast, unlike the send button.
                if (!OSUtil.checkPhoneNum(phone)) {
                    return;
                }
                // The code must be numeric before binding is requested. The popup is closed only
                // by the "phone" case of onUpdateUserInfo, so it stays open while the request
                // runs.
                String code = et_code.getText() == null ? "" : et_code.getText().toString();
                if (!OSUtil.isNum(code)) {
                    ToastUtil.showToast("请输入正确的验证码");
                    return;
                }
                mineHelper.updateUserInfo("phone", et_phone.getText().toString(),  et_code.getText().toString(), null, null, null,null,null, 0);
                // timer is null when no code was ever sent from this screen.
                if (timer != null) {
                    timer.stopTimer();
                }
                break;

            // 保存相册
            case R.id.tv_save:
                // Each entry gets a leading comma, so ["a","b"] becomes ",a,b" and an empty list
                // becomes "". refreshAlbum strips that leading comma when the cached string is
                // loaded again.
                String albumList = "";
                for (String text : albums) {
                    if (albums.size() != 0) {
                        albumList = albumList + "," + text;
                    }
                }
                mineHelper.saveAlbum(albumList);


                break;
        }
    }

    @Override
    public void onUpdateUserInfo(String type, UserBean data) {
        // A null UserBean leaves all views unchanged. Type strings match the first argument passed
        // to updateUserInfo.
        if (data!=null){
        switch (type) {

            case  "avatar":

                DisplayImageTools.loadCircleImage(this, img_heading, data.getAvatar());
                break;

            case "age":
                tv_age.setText(data.getAge()+"");
                break;

            case "sex":
                // Any sex code other than 2 is shown as 男 here.
                tv_mann.setText(data.getSex()==2?"女":"男");
                break;

            case "school":
                tv_school.setText(schoolName);
                break;

            case "phone":
                // popupWin is set in the lin_my_phone case, the only place a "phone" update is
                // started.
                tv_setPhone.setText(data.getPhone());
                popupWin.dismiss();
                break;
            }
        }
    }

    @Override
    public void onSchool(List<SchoolBean> data) {
    }


    @Override
    public void onAvtar(String avtar) {
        Log.e(TAG, "onAvtar:"+avtar );
        if (TextUtils.equals("head",checkPhoto)){
            mineHelper.updateUserInfo("avatar", null,null, null, avtar,null,null,null,0);
        }else {
            albums.add(avtar);
            albumRecyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAlbum(String msg) {
        // Stores the returned string as the cached album, which initData loads through
        // refreshAlbum the next time the page opens.
        UserCacheConfig.saveAlbum(msg);
        ToastUtil.showToast("保存相册成功");
    }
}
