/*
 * Lists the raster and feature layers of the shared project workspace in two drag-capable lists,
 * lets the user toggle their visibility, and imports local raster (.rxd) and vector (.dxf, .shp)
 * files into that workspace. The load buttons set type_mode and open a file picker under request
 * code 11; onActivityResult resolves the path and chooses a branch by extension and mode. Raster
 * and shapefile imports run on the calling thread, while a DXF import first asks for a geometry
 * type, then runs on a worker thread and reports back through the handler. Every change ends in
 * addLocaMapList, which re-reads both layer lists and pushes them into the adapters, plus
 * broadcasts that tell the map to redraw. A receiver registered in initView and unregistered in
 * onDestroy re-runs initData when a project is opened and refreshes the lists on request.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.geologicalsurvey.adapter.DraListviewAdapterFeature;
import com.renmevo.yunkan.ui.geologicalsurvey.adapter.DraListviewAdapterRester;
import com.renmevo.yunkan.ui.geologicalsurvey.common.SysConfig;
import com.renmevo.yunkan.ui.geologicalsurvey.utils.MobgisCommUtil;
import com.zalranor.comlib.base.BaseFragment;
import com.zalranor.comlib.base.ProgressDialogView;
import com.zalranor.comlib.dailog.ListDialog;
import com.zalranor.comlib.dailog.PublicInterface;
import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.carto.layer.RasterLayer;
import com.zalranor.comlib.mobgis.api.iodata.ImportDXF;
import com.zalranor.comlib.mobgis.api.iodata.ImportShapefile;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;
import com.zalranor.utils.UtilsFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FragmentDraLay extends BaseFragment{
	/**
	 * Built once, lazily, by showMapList; the exit button in its layout dismisses it through
	 * onClick.
	 */
	private AlertDialog mOccuListDialog;
	
	private DraListviewAdapterRester mDraAdapter_Rester;
	private DraListviewAdapterFeature mDraAdapter_Feature;
	
	/**
	 * Taken from the app singleton in initData; until then it is null and both addLocaMapList and
	 * setLayerInfo return without doing anything.
	 */
	private ProjectWorkspace mProjectWorkspace;
	
    
	/**
	 * Bound to the looper of the thread that builds the fragment, so messages posted from the DXF
	 * worker thread are handled there; what == 1 is sent after each DXF import attempt.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				closeProgress();
				//发送广播消息，通知数据发生变化
				mContext.sendBroadcast( new Intent("refresh_projectfeaturelayerfragment"));
				showMessage("导入完成");
			    addLocaMapList();
			}

		}
	};
	
	  private CanDragListView listview_raster;
	  private CanDragListView listview_feature;
	  
	  /**
	   * Order matters: the index chosen in the DXF dialog selects switch cases 0–3, which are
	   * point, line, polygon and text in that order.
	   */
	  private List<String> mDialogList = Arrays.asList("点类型", "线类型", "面类型", "文字类型");
	  private List<HashMap<String,String>> mRasterInfoMapList = new ArrayList<HashMap<String, String>>();
	  
	  /**
	   * Written by both the DXF worker thread and the shapefile branch; the raster branch declares
	   * its own local of the same name instead.
	   */
	  boolean tmpBool = false;
	  
	  @Override
	protected int getLayoutId(Bundle savedInstanceState) {
		return R.layout.fragment_drawer;
	}

	@Override
	protected void initView() {
		// The layout must host CanDragListView at these ids, or the casts fail.
		listview_raster = (CanDragListView)mView.findViewById(R.id.listview_raster);
		listview_feature = (CanDragListView)mView.findViewById(R.id.listview_feature);
		
		//注册接收广播
		IntentFilter intentFilter = new IntentFilter();
		//打开工作空间发送的监听事件
		intentFilter.addAction("open_new_project");	
		intentFilter.addAction("refresh_dralay");
		// Paired with unregisterReceiver in onDestroy.
		mContext.registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void initData() {
		
		mProjectWorkspace = MyApp.getInstance().getProjectWorkspace();
		// On the first call the adapters are still null, so this only fills the lists that the
		// adapters are then built with; on later calls from the receiver, new adapters replace the
		// old ones.
		addLocaMapList();
		
		mDraAdapter_Rester = new DraListviewAdapterRester(mContext, list_Raster, listener);
		mDraAdapter_Feature = new DraListviewAdapterFeature(mContext, list_Feature, listener_feature);
		listview_raster.setAdapter(mDraAdapter_Rester);
		listview_feature.setAdapter(mDraAdapter_Feature);
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.exit:
			if (mOccuListDialog != null && mOccuListDialog.isShowing()) {
				mOccuListDialog.dismiss();
			}
			break;
		case R.id.load:
			// Both buttons use request code 11; only type_mode tells onActivityResult which file
			// kinds to accept (0 for .rxd, 1 for .dxf/.shp).
			type_mode = 0;
			showMessage("支持“RXD”格式导入");
			Intent intentf = new Intent(Intent.ACTION_GET_CONTENT);
			intentf.setType("*/*");
			intentf.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intentf, 11);
			break;
		case R.id.load_vector://导入矢量数据
			type_mode = 1;
			showMessage("支持“DXF”,“SHP”格式导入");
			Intent intent_vector = new Intent(Intent.ACTION_GET_CONTENT);
			intent_vector.setType("*/*");
			intent_vector.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent_vector, 11);
			break;
		default:
			break;
		}
	
		
	}
	private int type_mode = 0;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11 ) {
			if(data == null)return;
			else {
				Uri uri = data.getData();
				if(uri == null)return;
				String path;
				// On KitKat or older the result is dropped without any message.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
					path = UtilsFile.getPath(mContext, uri);
					if(TextUtils.isEmpty(path)){showMessage("获取文件失败");return;}
					//栅格数据导入
					if((path.contains(".rxd") && type_mode == 0) ){
						File file =new File(path);
						if(file.exists()){
							String[] string = path.split(File.separator);
							// Layer name is the file name without extension plus a suffix, e.g.
							// "/sdcard/maps/area.rxd" becomes "area_本地".
							String fileShortName = string[string.length-1].replace(".rxd", "")+"_本地";
							
							
							boolean tmpBool;
							// On success the "local_map" broadcast carries the layer name and asks
							// for it to be shown and zoomed to.
							tmpBool = mProjectWorkspace.createRasterFile( fileShortName,  path,  "",  null);
									
							//发送广播刷新地图
							if(tmpBool){
					            Intent intent = new Intent("local_map");
					            intent.putExtra("layName", fileShortName);
					            intent.putExtra("isShow", true);//修改状态
					            intent.putExtra("isZoom", true);//是否缩放视野
					            mContext.sendBroadcast(intent);
							}else{
								showMessage("导入失败");
							}
					
							// Runs whether or not the raster was created.
							addLocaMapList();
						}else {
							showMessage("文件不存在");
						}
					}else if(((path.contains(".dxf") ||path.contains(".DXF") )  && type_mode == 1)){
						final File file =new File(path);
						if(file.exists()){
							String[] string = path.split(File.separator);
							// E.g. "site.DXF" gives "site_本地"; the chosen type then appends a
							// further suffix such as "_线".
							final String fileShortName = string[string.length-1].replace(".dxf", "").replace(".DXF", "")+"_本地";
					    	final ImportDXF tmpImportDXF = new  ImportDXF();
					    	// The dialog callback shows a progress dialog and starts a worker
					    	// thread, so the import itself stays off the thread that handles the
					    	// click.
					    	ListDialog listDialog =  new ListDialog(mContext, "选择导入类型", mDialogList, new PublicInterface.ClickListenerIntStr() {
								
								@Override
								public void onClick(final int pos, String str) {
				    				showProgress("正在导入中...");
									new Thread(new Runnable() {
										
										@Override
										public void run() {
											 tmpBool = false;
											 switch (pos) {
					        					case 0:
					        						tmpBool = tmpImportDXF.Import( file.getAbsolutePath(),
					        								mProjectWorkspace, fileShortName+"_点", ImportDXF.ImportDXFType.POINT, null);
					        						break;
					        					case 1:
					        						tmpBool = tmpImportDXF.Import( file.getAbsolutePath(),
					        								mProjectWorkspace, fileShortName+"_线", ImportDXF.ImportDXFType.LINE, null);
					        						break;
					        					case 2:
					        						tmpBool = tmpImportDXF.Import( file.getAbsolutePath(),
					        								mProjectWorkspace, fileShortName+"_面", ImportDXF.ImportDXFType.POLYGON, null);
					        						break;
					        					case 3:
					        						tmpBool = tmpImportDXF.Import( file.getAbsolutePath(),
					        								mProjectWorkspace, fileShortName+"_文字", ImportDXF.ImportDXFType.TEXT, null);
					        							break;
					        					}
											 // The media scan happens only on success, but the
											 // handler message is sent in every case so the
											 // progress dialog always closes.
											 if(tmpBool)
												  MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsolutePath()}, null,null);
											handler.sendEmptyMessage(1);
										}
									}).start();
								}
							});
					    	 listDialog.show();
						}
					}else if(((path.contains(".shp") ||path.contains(".SHP") )  && type_mode == 1)){
						File file =new File(path);
						if(file.exists()){
							String[] string = path.split(File.separator);
							String fileShortName = string[string.length-1].replace(".shp", "").replace(".SHP", "")+"_本地";
							final ImportShapefile shapefile = new ImportShapefile();
							// The shapefile import runs on the calling thread. The scan, broadcast
							// and message that follow run only when it reports success.
							tmpBool = shapefile.Import(file.getAbsolutePath(),mProjectWorkspace,fileShortName,null);
							if(!tmpBool){showMessage("导入失败");return;}
								 		 
							  MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsolutePath()}, null,null);
							  //发送广播，通知数据修改
							  mContext.sendBroadcast( new Intent("refresh_projectfeaturelayerfragment"));
								
							  //刷新数据
							  addLocaMapList();
							  showMessage("导入完成");
						}else {
							showMessage("文件不存在.");
						}
					}else{
						// Reached when the extension does not match the mode, e.g. picking a .shp
						// after the raster button (mode 0) shows the .rxd-only message.
						if(type_mode == 0)
							showMessage("不支持该文件类型导入，仅支持.rxd数据格式");
						else
							showMessage("不支持该文件类型导入，仅支持.dxf和.shp 数据格式");
						return;
					}
				}else{
					return;
				}
			}
		}else if(requestCode == 22){
			// Requests 22 and 23 only re-read the layer lists.
			if (data != null) {
				data.getStringExtra("dele_name");
				addLocaMapList();
			}
		}else if(requestCode == 23){
			addLocaMapList();
		}
	}
	
	//监听事件
	private PublicInterface.BoxClickListener listener = new PublicInterface.BoxClickListener(){

		@Override
		public void onCheck(int position, boolean checked) {
			MobgisCommUtil.getRasterLayerVisibleNameList(mProjectWorkspace);
					
			new Intent("SET_CURRENT_ONLINE_MAP");
			// A name containing one of these two keywords is replaced by a fixed full name before
			// lookup; any other name is looked up as listed.
			String tmpName = list_Raster.get(position).getLayerName();
			if(tmpName.contains("武汉幅地质图")){
				tmpName = "1:20万武汉幅地质图";
			}else if(tmpName.contains("湖北省地质图")){
				tmpName = "1:50万湖北省地质图";
			}
			setLayerInfo(tmpName, checked);
			addLocaMapList();    	
		}
	};
	
	//监听事件
	private PublicInterface.BoxClickListener listener_feature = new PublicInterface.BoxClickListener(){

		@Override
		public void onCheck(int position, boolean checked) {
			
			// Flips the layer's current visibility instead of using checked, then persists it and
			// asks the map to redraw.
			FeatureLayer featureLayer = list_Feature.get(position);
			featureLayer.setVisible( !featureLayer.getVisible() );
			featureLayer.saveLayerInfo();
			//通知刷新地图
			Intent intentrefresh = new Intent("map_refresh");
			mContext.sendBroadcast(intentrefresh);
					    	
		}
	};
	
	/**
	 * 监听打开工作空间及刷新图层列表广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			//监听到打开工作空间广播
			if (intent.getAction().equals("open_new_project")) {
				// Re-fetches the workspace and rebuilds both adapters for the newly opened
				// project.
				initData();
			}else if(intent.getAction().equals("refresh_dralay")){
				addLocaMapList();
			}

		}
	};
	
	@Override
	protected void setListener() {
				 //启动页判断
		     int startpage = SysConfig.getIntLauncherPage();
		     // Launcher page 1 hides the online_cloud button; any other value wires it to onClick.
		     if(1== startpage){
		  		mView.findViewById(R.id.online_cloud).setVisibility(View.GONE);
		     }else
		    	 mView.findViewById(R.id.online_cloud).setOnClickListener(this);
		
		mView.findViewById(R.id.load).setOnClickListener(this);
		mView.findViewById(R.id.online_add).setOnClickListener(this);
		mView.findViewById(R.id.load_vector).setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(receiver);
	}
	
	/**
	 * One dialog instance at a time; showProgress reuses it and closeProgress clears it so the
	 * next call creates a fresh one.
	 */
	private ProgressDialogView progress = null;
	/**
	 * 关闭进度条
	 * 
	 */
	@Override
	public void closeProgress() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	/**
	 * 显示进度条
	 * 
	 * @param message
	 */
	@Override
	public void showProgress(String message) {
		if (progress != null) {
			progress.setMessage(message);
			progress.show();
		} else if(progress == null){
			progress = new ProgressDialogView(getActivity(), message);
			progress.show();
		}
	}

	/**
	 * 设置进度条的提示信息
	 * 
	 * @param msg
	 */
	@Override
	public void setProgressMessage(String msg) {
		if (progress != null && progress.isShowing()) {
			progress.setMessage(msg);
		}
	}
	private void showMapList() {
		// The dialog is created on the first call only; later calls just show it again.
		if (mOccuListDialog == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View OccuListView = inflater.inflate(
					R.layout.layout_selectmap, null);
			OccuListView.findViewById(R.id.exit).setOnClickListener(
					FragmentDraLay.this);
			TextView want_occu = (TextView) OccuListView
					.findViewById(R.id.title);
			want_occu.setText("选择地图");
			ListView occuList = (ListView) OccuListView
					.findViewById(R.id.occurrence_list);
			
			mOccuListDialog = new AlertDialog.Builder(
					new ContextThemeWrapper(mContext,
							R.style.AlertDialogTransparent))
					.setView(OccuListView).create();
			mOccuListDialog.getWindow().setWindowAnimations(
					R.style.AnimationFromBottom);
		}
		mOccuListDialog.show();
	}
	
	/*
	 * 设置栅格图层是否可见并刷新地图
	 */
	private synchronized void setLayerInfo(String name, boolean visible){
		// Returns quietly when no workspace is loaded or no raster layer has that name, so a name
		// the lookup cannot find changes nothing.
		if(mProjectWorkspace == null)
			return ;
	    RasterLayer rasterLayer = mProjectWorkspace.getRasterLayerByName(name);
	    if(rasterLayer == null){//判断图层是否有效
	        return;
	    }
	    rasterLayer.setVisible(visible);
	    rasterLayer.saveLayerInfo();
	    //发送广播
	    Intent intent = new Intent("map_refresh");
        mContext.sendBroadcast(intent);
	}
	 /**
	  * Replaced wholesale by addLocaMapList; both check listeners index into these by list
	  * position, so they must stay in step with what the adapters show.
	  */
	 List<RasterLayer> list_Raster = new ArrayList<RasterLayer>();
	 List<FeatureLayer> list_Feature = new ArrayList<FeatureLayer>();
	 
	/*
	 * 刷新图层列表
	 */
	private void addLocaMapList(){
		if(mProjectWorkspace == null)
			return ;
		// Both lists are re-read from the workspace each time, so imported or removed layers show
		// up without local bookkeeping.
		list_Raster = mProjectWorkspace.getRasterLayerList();
		list_Feature = mProjectWorkspace.getFeaturLayerList();
		if(mDraAdapter_Rester != null){
			mDraAdapter_Rester.notifyDataSetChanged(list_Raster);
		}
		if(mDraAdapter_Feature != null){
			mDraAdapter_Feature.notifyDataSetChanged(list_Feature);
		}
		
	}
	}
