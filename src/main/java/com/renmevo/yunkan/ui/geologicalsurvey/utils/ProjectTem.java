/*
 * Holds key names and the template list used when creating projects, plus one default template
 * that builds a new project's layers. The template creates an online raster layer for each entry
 * in OnlineMap.MapUrl except two named maps, and only the first one created is visible. It then
 * saves the project, creates feature layers from three field classes, stores point and polyline
 * labels in preferences, and creates directories and basic tags. A private helper imports points
 * from a DXF file into a local layer.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.geologicalsurvey.model.OnlineMap;
import com.renmevo.yunkan.ui.geologicalsurvey.model.ProjectBean;
import com.renmevo.yunkan.util.LogUtil;
import com.zalranor.comlib.mobgis.api.carto.layer.RasterLayer;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.iodata.ImportDXF;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;
import com.zalranor.utils.PreferencesUtil;
import com.zalranor.utils.constant.SysPath;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ProjectTem {
	public static final String projectName = "projectName";
	public static final String technology = "technology";
	public static final String coordinate = "coordinate";
	public static final String respon = "respon";
	public static final String startTime = "startTime";
	public static final String template = "template";
	
	public static final List<String> styleList = Arrays.asList(DefaultProjectTem.NAME);
	
	public static final class DefaultProjectTem{
		public static final String NAME = "公路地质勘查模版";
		/**
		 * Field classes handed to FeatureLayerUtils to create one feature layer set for the
		 * project.
		 */
		public static final List<Class<?>> featureLayerList = Arrays.asList(BoundaryLineField.class, DefaultPointField.class, DrawPointField.class);
		
		public static void createProjectLayer(ProjectWorkspace pw, ProjectBean bean) {
			// True only for the first map name the key set yields, so just that layer starts
			// visible.
			boolean isSetDefault = true;
			for(String s : OnlineMap.MapUrl.keySet()){
				if (s.equals("1:20万武汉幅地质图") || s.equals("1:50万湖北省地质图")) {
					continue;
				}
				String rxdpath = SysPath.MAP_RXD_FILE_PATH() + s + ".rxd";
				//创建在线地图图层
				RasterLayer layer = pw.createRasterNetLayer(s, OnlineMap.MapUrl.get(s), rxdpath, null);
				MobgisCommUtil.setMapCorrect(layer);
				//设置默认在线地图图层清晰度
				RasterLayer.InHighLevel = Integer.valueOf(MyApp.getContext().getResources().getString(R.string.map_sharpness));

				if (layer != null) {
					layer.setIsConsiderTranslate(true);
					layer.setVisible(isSetDefault);//设置是否为默认加载
					layer.saveLayerInfo();
				}
				// Cleared even when layer creation returned null, so no later layer becomes the
				// visible default.
				isSetDefault = false;
			}
			
			// Project info is saved before feature layers, directories and tags are added to the
			// workspace.
			pw.saveProjectInfo();
			ProjectWorkspace workspace = pw;
			FeatureLayerUtils.createProjectLayer(workspace, featureLayerList);
			PreferencesUtil.setStringValue(MyApp.getContext(),EGeometryType.POINT.name(),"点采集");
			PreferencesUtil.setStringValue(MyApp.getContext(),EGeometryType.POLYLINE.name(),"界线");
			FeatureLayerUtils.creatDir(workspace);
			FeatureLayerUtils.setBasicsTag(workspace,bean);
		}
		
		private static void createLocalLayer(ProjectWorkspace pw, String path){
			// The last piece of the split path is the file name.
			String fStrings[] = path.split(File.separator);
			if (path.contains("dxf")) {
				// E.g. ".../road.dxf" gives "road_本地", and the points go into a layer named
				// "road_本地_点".
				String fn = fStrings[fStrings.length - 1].replace(".dxf", "") + "_本地";
				File file = new File(path);
				if (file.exists()) {
					ImportDXF imp = new ImportDXF();
					if (imp
							.Import(file.getAbsolutePath(), pw, fn + "_点", ImportDXF.ImportDXFType.POINT,
									null))
					{
						LogUtil.e("导入dxf成功");
					}
				}
			}else if(path.contains(".kml")){
				String fn = fStrings[fStrings.length - 1].replace(".kml", "");
			}
		}
	}
}
