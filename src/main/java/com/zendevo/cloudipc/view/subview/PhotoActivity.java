/*
 * Shows the photos and videos saved for one camera as two lists the user switches between, with
 * multi-select for sharing and deleting. loadMediaFiles scans the camera's Image and Video folders
 * into row lists. updatePhotoView and updateVideoView bind those rows to adapters and toggle the
 * empty notice. The selectAll and clear methods drive each adapter's selectedTags, allSelected and
 * editMode along with the row check boxes. viewMode picks which list every button acts on, and a
 * deletion reloads the folders and refreshes the list, which also resets the selection.
 */
package com.zendevo.cloudipc.view.subview;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.helper.DeviceInfo;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.extend.PhotoListAdapter;
import com.zendevo.cloudipc.extend.VideoListAdapter;
import com.zendevo.cloudipc.util.FileUtil;
import com.ipc.ipcamera.thom.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PhotoActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout leftNavLayout, operationBar=null;			    		
	private TextView allChooseButton,cancelButton = null ; 
	private Button deleteButton=null;
	Button shareButton = null;
	/**
	 * 0 shows the photo list and 1 the video list; the share, delete, select-all and cancel
	 * buttons all branch on it.
	 */
	private int viewMode = 0;
	private PhotoListAdapter photoAdapter = null;
	private VideoListAdapter videoAdapter = null;
	/**
	 * Groups files by the first seven characters of their name, mapping each key to an
	 * ArrayList<File>; LinkedHashMap keeps keys in the order the first file of each key was met.
	 */
	Map photoGroupMap=new LinkedHashMap();
	/**
	 * Mixed rows for the photo adapter: a String header "key#count" for each group, followed by
	 * String[] rows of up to three absolute paths. Code that walks it tells the two kinds apart by
	 * class.
	 */
	List photoItems=new ArrayList();
	Map videoGroupMap=new LinkedHashMap();
	List videoItems = new ArrayList();
	private LinearLayout photoContainer;
	private LinearLayout videoContainer; 
	private ListView photoListView,videoListView;
	private RadioButton pictureRadio,videoRadio;
	private TextView photoEmptyText,videoEmptyText;
	/**
	 * Created in onCreate before updatePhotoView because each adapter is constructed with it; an
	 * adapter built before this line would receive null.
	 */
	PhotoHandler itemListener=null;
	/**
	 * Camera folder name under Image and Video, kept across recreation under the "ipc_dir" key;
	 * when null it is taken from the current camera's MAC.
	 */
	String ipcDir = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on recreation: restores ipcDir and refreshes AppState's screen size. On a first
		// start ipcDir stays null.
		if(savedInstanceState != null)
		{
			//读取保存的数据
			ipcDir = savedInstanceState.getString("ipc_dir");
			//获取手机的屏幕
	        int screenSize[] = DeviceInfo.getScreenSize(this);
	        AppState.screenWidth = screenSize[0];
			AppState.screenHeight = screenSize[1];
			
		}
		setContentView( R.layout.photoactivity);
		// The lists are filled before any adapter exists, so the first adapter sees the rows;
		// initViews must run before the update calls, which use the list views.
		loadMediaFiles();
		initViews();
		itemListener=new PhotoHandler(this);
		updatePhotoView();
		// With viewMode still 0 this does nothing; the video adapter is only built on the first
		// switch to the video list.
		updateVideoView();
	}

        
   private void updateVideoView( )
    {
        if(viewMode == 1)
        {
    		// The first call builds the adapter over videoItems; later calls refresh it and drop
    		// any selection.
    		if (videoAdapter == null ) {
    			videoAdapter = new VideoListAdapter(this,itemListener,videoItems,videoListView);
    			videoListView.setAdapter(videoAdapter);
    		}else
    		{
    			videoAdapter.notifyDataSetChanged();
    			clearVideoSelection();
    		}
    		// The empty notice replaces the list whenever there are no rows, for example when the
    		// folder is missing.
    		if (videoItems == null || videoItems.size() == 0) {    			
    			videoListView.setVisibility(View.GONE); 
    			videoEmptyText.setVisibility(View.VISIBLE);
    			videoEmptyText.setText( R.string.photo_no_video);
    		} else {
    			videoEmptyText.setVisibility(View.GONE);
    			videoListView.setVisibility(View.VISIBLE);
    		}
        }
        
    }
   
   private void updatePhotoView(){
       if(viewMode == 0)
       {
    		if (photoAdapter == null ) {
    			photoAdapter = new PhotoListAdapter(this,itemListener,photoItems,photoListView);
    			photoListView.setAdapter(photoAdapter);
    		}else
    		{
    			clearPhotoSelection();
    			photoAdapter.notifyDataSetChanged();
    		}
    		if (photoItems==null || photoItems.size( ) == 0) {
    			photoListView.setVisibility(View.GONE);
    			photoEmptyText.setVisibility(View.VISIBLE);
    			photoEmptyText.setText(R.string.photo_no_pic );
    		} else {
    			photoEmptyText.setVisibility(View.GONE); 
    			photoListView.setVisibility(View.VISIBLE); 
    		}
        }
    }
    @Override
	protected void onResume() {
		super.onResume();
	}
    
    @Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		//保存页面的数据
		savedInstanceState.putString("ipc_dir", ipcDir);
	}
    
    @Override
	protected void onDestroy() {
		photoItems = null;
		videoItems = null;
		photoListView = null;
		videoListView = null;
		super.onDestroy();
	}
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left://左边按钮，后退
			finishWithTransition();
			break;
		case R.id.btn_cancel://取消
			// Cancel leaves edit mode: selectAll(false) unchecks every visible box, then the clear
			// call hides them, empties selectedTags and sets editMode back to false.
			this.findViewById(R.id.rl_operfile).setVisibility(View.GONE);
			if(viewMode == 0){
				selectAllPhotos(false);
				clearPhotoSelection();
			}else{
				selectAllVideos(false);
				clearVideoSelection();
			}
			break;
		case R.id.imgbtn_picture://切换到图片列表
			// Acts only when switching from the other list; tapping the current tab again changes
			// nothing.
			if(viewMode==1){
				viewMode = 0;
				shareButton.setVisibility(View.VISIBLE);
				photoContainer.setVisibility(View.VISIBLE);
				updatePhotoView();
				videoContainer.setVisibility(View.GONE);
				operationBar.setVisibility(View.GONE);
				// Resets the photo selection so the list reopens out of edit mode.
				selectAllPhotos(false);
				clearPhotoSelection();
			}
			break;
		case R.id.imgbtn_video:
			if (viewMode == 0) {
				viewMode = 1;
				shareButton.setVisibility(View.GONE);
				photoContainer.setVisibility(View.GONE); 
				videoContainer.setVisibility(View.VISIBLE);
				updateVideoView();
				operationBar.setVisibility(View.GONE);
				selectAllVideos(false);
				clearVideoSelection();
			}
			break;

		case R.id.btn_allchoose:
			if (this.viewMode == 0) {
				selectAllPhotos(true);
				// sharePhotos only acts on exactly one selected tag; the share button is hidden
				// once every photo is selected.
				shareButton.setVisibility(View.GONE);
			} else {
				selectAllVideos(true);
			}
			break;
		case R.id.btn_share:
			if (this.viewMode == 0) {
				// An empty selection is ignored without a message; otherwise the selection is
				// cleared and the operation bar hidden after sharing, even when sharePhotos sent
				// nothing because more than one photo was selected.
				if (photoAdapter.selectedTags == null || photoAdapter.selectedTags.size() <= 0) {
				} else {
					sharePhotos();
					selectAllPhotos(false);
					clearPhotoSelection();
					this.findViewById(R.id.rl_operfile).setVisibility(View.GONE);
				}
			} else {
				if (videoAdapter.selectedTags == null || videoAdapter.selectedTags.size() <= 0) {
				} else {
					shareVideos();
					selectAllVideos(false);
					clearVideoSelection();
					this.findViewById(R.id.rl_operfile).setVisibility(View.GONE);
				}
			}
			break;
		case R.id.btn_delete:
			if (this.viewMode == 0) {
				// Deletion needs at least one selected tag; the confirmation dialog receives the
				// current mode.
				if (photoAdapter.selectedTags == null || photoAdapter.selectedTags.size() <= 0) {
					ToastUtil.show(this, R.string.photo_no_image_items_selected );
				} else {
					showDeleteDialog(this.viewMode);
				}
			} else {
				if (videoAdapter.selectedTags == null || videoAdapter.selectedTags.size() <= 0) {
					ToastUtil.show(this, R.string.photo_no_video_items_selected );
				} else {
					showDeleteDialog(this.viewMode);
				}

			}
			break;
		default:
			break;
		}
	}
	private void showDeleteDialog(int viewModel){
		// The dialog's delete_ok view gets a PhotoActionClickListener holding the dialog and mode;
		// delete_cancel gets a DismissClickListener holding the dialog.
		Dialog dialog = new Dialog(this, R.style.myDialog);
		dialog.setContentView(R.layout.delete_dialog);
		if (dialog != null) {
			dialog.show();
		}
		View confirm = dialog.findViewById(R.id.delete_ok);
		View cancel = dialog.findViewById(R.id.delete_cancel);  		 
		confirm.setOnClickListener(new PhotoActionClickListener(this,dialog,viewModel));
		cancel.setOnClickListener(new DismissClickListener(this,dialog));
	}
	private void initViews() {
		// Both right-hand navigation buttons are hidden; only the left one, which finishes the
		// activity, is wired.
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_rightok).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.navigate_title)).setText(R.string.photo_picture_title);
		findViewById(R.id.navigate_title).setSelected(true);
		
		leftNavLayout = (RelativeLayout) findViewById(R.id.btn_navigate_left);
		leftNavLayout.setOnClickListener(this);
		
		videoContainer = (LinearLayout) findViewById(R.id.ll_video);
		photoContainer = (LinearLayout) findViewById(R.id.ll_photo);
		pictureRadio = (RadioButton) findViewById(R.id.imgbtn_picture);
		videoRadio = (RadioButton) findViewById(R.id.imgbtn_video);
		
		
		operationBar = (RelativeLayout) findViewById(R.id.rl_operfile);
		allChooseButton = (TextView) findViewById(R.id.btn_allchoose);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		deleteButton = (Button) findViewById(R.id.btn_delete);
		photoListView = (ListView) findViewById(R.id.lv_photo);
		videoListView = (ListView) findViewById(R.id.lv_video); 
		photoEmptyText = (TextView) findViewById(R.id.tv_photo);
		videoEmptyText = (TextView) findViewById(R. id.tv_video);
		shareButton = (Button) findViewById(R.id.btn_share);
		 
		pictureRadio.setOnClickListener(this);
		videoRadio.setOnClickListener(this);
		
		allChooseButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		
		findViewById(R.id.btn_allchoose).setOnClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
    
    /**
     * Scans <appFolder>/Image/<ipcDir>/ and <appFolder>/Video/<ipcDir>/ and rebuilds
     * both item lists. If ipcDir and currentCameraInfo are both null it returns before touching
     * either list.
     */
    private void loadMediaFiles()
    {
    	
    	// On a first start the folder name comes from the current camera's MAC; without a camera a
    	// toast is shown and both lists keep their previous rows.
    	if(ipcDir == null){
    		//首先判断摄像头是否存在
        	if(AppState. currentCameraInfo==null){
        		ToastUtil.show(this, "摄像头为空。");
        		return;
        	}
        	ipcDir = AppState.currentCameraInfo.getMac();
            
    	}
        ArrayList<File> photoFiles = new ArrayList<File>();
    	// Path is appFolder/Image/ipcDir/ with a trailing separator.
    	String photoDirPath=new StringBuilder().append(AppState.appFolder).append(File.separator).append("Image").append(File.separator).append(ipcDir).append(File.separator).toString();  	 
    	File photoDir=new File(photoDirPath);
    	 
        if (photoDir.exists()) {
            // A missing folder leaves photoFiles empty, which yields an empty photoItems.
            FileUtil.collectFiles(photoDir, photoFiles);
        }  
        // Reverses whatever order collectFiles returned; that order sets both the group order and
        // the order inside each group.
        Collections.reverse(photoFiles);
             
        // Cleared on each call so a reload regroups from scratch.
        photoGroupMap.clear();
        //遍历每个文件  
        
        for (File file : photoFiles) { 
        	String fileName = file.getName();
        	// Every file name needs at least seven characters, otherwise substring throws
        	// StringIndexOutOfBoundsException.
        	String dateString = fileName.substring(0, 7);
            //如果已存配存,则添加到实体中
        	if(photoGroupMap.containsKey(dateString))
        	{
        		ArrayList<File> list = (ArrayList<File>)photoGroupMap.get( dateString);
        		list.add(file);
        	}
        	//添加到字典中
        	else{
        		ArrayList<File> list = new ArrayList<File>();
        		list.add(file);
        		photoGroupMap.put(dateString, list);
        	}
        }
        // Example: a key with 7 files adds "key#7", then two rows of three paths (files 0-2 and
        // 3-5), then one row holding file 6.
        photoItems.clear();
        Iterator<String> iterator = photoGroupMap.keySet().iterator();
        while(iterator.hasNext())
        {
           String dateString = iterator.next();
               ArrayList<File> gFiles = (ArrayList<File>) photoGroupMap.get(dateString);
              //加入文件日期列表
              photoItems.add(new StringBuilder().append(dateString).append("#").append(gFiles.size()).toString());
             
             // Full rows of three take the first size/3*3 files of the group.
             for(int i=0;i<gFiles.size()/3; i++){
           	  //创建存路径的数组
                  String s[]=new String[] {gFiles.get(i*3).getAbsolutePath(),gFiles.get(i*3+1).getAbsolutePath(),gFiles.get(i*3+2).getAbsolutePath()};
                  photoItems.add(s);
             }
             //表示剩余的文件不够3，则单独分组
             if(gFiles.size()%3>0){
            	// The leftover row is sized size%3, so it holds one or two paths; 8 files give a
            	// row of files 6 and 7, since 8 - 8%3 = 6.
            	String s[]=new String[gFiles.size()%3] ;
            	for( int j = 0;j<gFiles.size()%3;j++){
            		s[j] = gFiles.get(gFiles.size() - gFiles.size()%3  + j).getAbsolutePath();
            	}
            	photoItems.add(s);
             }                  
           }
        
        
        ArrayList<File>videoFiles = new ArrayList<File>( );
    	String videoDirPath = new StringBuilder().append(AppState.appFolder).append(File.separator).append("Video").append(File.separator).append(ipcDir).append(File.separator).toString();  	 
    	File videoDir = new File(videoDirPath);
    	 
        if (videoDir.exists()) {
        	FileUtil.collectFiles(videoDir, videoFiles);
        }
        
        Collections.reverse(videoFiles);
        videoGroupMap.clear();
        for (File file : videoFiles) { 
        	// Video names are lowercased first, so keys that differ only in case fall into one
        	// group; photo names are not lowercased.
        	String fileName = file.getName().toLowerCase(Locale.US);
        	String dateString = fileName.substring(0, 7);
            //如果已存配存,则添加到实体中
        	if(videoGroupMap.containsKey(dateString))
        	{
        		ArrayList<File> list = (ArrayList<File>)videoGroupMap.get( dateString);
        		list.add(file);
        	}
        	//添加到字典中
        	else{
        		ArrayList<File> list=new ArrayList<File>( );
        		list.add(file);
        		videoGroupMap.put(dateString, list);
        	}
        }
        videoItems.clear();
        Iterator<String> videoIterator = videoGroupMap.keySet().iterator(); 
        while(videoIterator.hasNext())
        {
               String dateString = videoIterator.next();
               ArrayList<File> gFiles = (ArrayList<File>) videoGroupMap.get(dateString);             
               videoItems.add(new StringBuilder().append(dateString).append("#").append(gFiles.size()).toString());
              // Same three-per-row packing as for photos.
              for(int i=0;i<gFiles.size()/3; i++){
            	  //创建存路径的数组
                  String s[]=new String[] {gFiles.get(i*3).getAbsolutePath(),gFiles.get(i*3+1).getAbsolutePath(),gFiles.get(i*3+2).getAbsolutePath()};
                  videoItems.add(s);
              }
              //表示剩余的文件不够3，则单独分组
              if(gFiles.size()%3>0){
            	String s[]=new String[gFiles.size()%3] ;
            	for( int j = 0;j<gFiles.size()%3;j++){
            		s[j] = gFiles.get(gFiles.size() - gFiles.size()%3  + j).getAbsolutePath();
            	}
            	videoItems.add(s);
              }    	
           }
    }
    
    /**
     * Does nothing before the adapter is built. It walks every row, but only check boxes whose row
     * views currently exist can be hidden, since findViewWithTag returns null for the rest.
     */
    private void clearPhotoSelection() {
		if (photoAdapter != null) {
			photoAdapter.allSelected = false;
			photoAdapter.selectedTags.clear();
			photoAdapter.editMode = false;
		}else
			return;
		for (int i = 0; i < photoItems.size(); i++) {
			Object item = photoItems.get(i);
			// Header rows are Strings; every other row is a String[] of paths.
			if ( !item.getClass().equals(String.class)) {
				String paths[] = (String[]) item;
				for (int j = 0; j < paths.length; j++)
				{
					// Check boxes are tagged "cb_" plus the absolute path, the same form stored in
					// selectedTags.
					String t="cb_"+paths[j].toString();
						
					CheckBox checkBox = (CheckBox) photoListView.findViewWithTag(t);
					if (checkBox != null) {						 
									checkBox.setVisibility(View.GONE);								
							
					}
				}

			}
		}
	}
     
	private void selectAllPhotos(boolean isSelectAll) {
		if (photoAdapter != null) {
			photoAdapter.allSelected=isSelectAll;
			// editMode is set to true even when deselecting; callers that want to leave edit mode
			// follow with clearPhotoSelection.
			photoAdapter.editMode = true;
		}else
			return;

		for (int i = 0; i < photoItems.size(); i++) {
			Object item = photoItems.get(i);
			if ( !item.getClass().equals(String.class)) {
				String paths[] = (String[]) item;
				for (int j = 0; j < paths.length; j++) {
					String t="cb_"+paths[j].toString();					
					CheckBox checkBox = (CheckBox) photoListView.findViewWithTag(t);
					if (checkBox != null) {
						checkBox.setVisibility(View.VISIBLE);
						checkBox.setChecked(isSelectAll);
					}
					// Tags are added for every path, not only for rows on screen, and contains
					// keeps duplicates out; deselecting removes no tags here.
					if (isSelectAll == true&&!photoAdapter.selectedTags.contains("cb_"+paths[j])) {
							photoAdapter.selectedTags.add("cb_"+paths[j]);
					}
				}
			}
		}
	}
	
	/** The path in a tag is the text after its first "_", for example "cb_/x/a.jpg" gives "/x/a.jpg". */
	private static String pathOf(String tag) {
		return tag.substring(tag.indexOf("_") + 1);
	}

	/**
	 * The delete result is not checked. The reload and refresh also clear the selection.
	 */
	final void deleteSelectedPhotos( ) {
		Iterator<String> iterator = photoAdapter.selectedTags.iterator();
		while(iterator.hasNext()){
			String path=pathOf(iterator.next());
			  new File(path).delete();				
			}
		// updatePhotoView's clear call empties selectedTags, which is safe only because the delete
		// loop has already used them.
		loadMediaFiles( );
		updatePhotoView();
	}
    
    private void sharePhotos() {
 		// Only a single selected photo is shared, through a chooser with ACTION_SEND; with two or
 		// more selected nothing is sent.
 		if (photoAdapter.selectedTags != null && photoAdapter.selectedTags.size() == 1) {
 			String path = pathOf(photoAdapter.selectedTags.get(0));
 			Uri uri = Uri.fromFile(new File(path));
 			Intent intent = new Intent();
 			intent.setAction(Intent.ACTION_SEND);
 			intent.putExtra(Intent.EXTRA_STREAM, uri);
 			intent.setType("image/*");
 			startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_title)));
 		}
 		return;
 	}
    
    @Override
	protected void onStop() {
		super.onStop();
	}
    
    @Override
	protected void onPause() {
		super.onPause();
	}
    
    private void shareVideos() {
 		// Every selected video goes into one ACTION_SEND_MULTIPLE intent.
 		ArrayList<Uri> sharePath = new ArrayList<Uri>(); 	 		 		
 			Iterator<String> iterator = videoAdapter.selectedTags.iterator();
 			while(iterator.hasNext()){
 				String path = pathOf(iterator.next());
 				Uri uri = Uri.fromFile(new File(path));
 				sharePath.add(uri);
 			} 		 
 		Intent intent = new Intent();
 		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
 		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, sharePath);
 		intent.setType("video/*");
 		// Started without a chooser, unlike sharePhotos.
 		startActivity(intent);
 		// Reloading and refreshing resets the video selection.
 		loadMediaFiles();
 		updateVideoView();		
 	}
    
    /**
     * Same steps as clearPhotoSelection, applied to the video adapter and list view.
     */
    private void clearVideoSelection() {
		if (videoAdapter != null) {
			videoAdapter.allSelected = false;
			videoAdapter.selectedTags.clear();
			videoAdapter.editMode = false;
		}else
			return;
		for (int i = 0; i < videoItems.size(); i++) {
			Object item = videoItems.get(i);
			if ( !item.getClass().equals(String.class)) {
				String paths[] = (String[]) item;
				for (int j = 0; j < paths.length; j++)
				{
					String t="cb_"+paths[j].toString();
						
					CheckBox checkBox = (CheckBox) videoListView.findViewWithTag(t);
					if (checkBox != null) {						 
							checkBox.setVisibility(View.GONE);								
							
					}
				}

			}
		}
	}
	/**
	 * Mirrors selectAllPhotos over videoItems and the video list view.
	 */
	private void selectAllVideos(boolean isSelectAll) {
		if (videoAdapter != null) {
			videoAdapter.allSelected = isSelectAll;
			videoAdapter.editMode = true;
		}else
			return;
		for (int i = 0; i < videoItems.size(); i++) {
			Object item = videoItems.get(i);
			if (!item.getClass().equals(String.class)) {
				String paths[] = (String[]) item;
				for (int j = 0; j < paths.length; j++) {
					String t="cb_"+paths[j].toString();					
					CheckBox checkBox = (CheckBox) videoListView.findViewWithTag(t);
					if (checkBox != null) {
						checkBox.setVisibility(View.VISIBLE);
						checkBox.setChecked(isSelectAll );
					}
					if (isSelectAll == true && !videoAdapter.selectedTags.contains("cb_"+paths[j])) {
							videoAdapter.selectedTags.add("cb_"+paths[j]);
					}
				}
			}
		}
	}
	final void deleteSelectedVideos() {
		// Same steps as deleteSelectedPhotos on the video selection; the result of delete is not
		// checked.
		Iterator<String> iterator = videoAdapter.selectedTags.iterator();
 			while(iterator.hasNext()){
 				String path = pathOf(iterator.next());
 				new File(path).delete();				
 			}
		loadMediaFiles();
		updateVideoView();
	}
 
}
