/*
 * Parses a downloaded JSON template package and replaces rows in five local tables in a fixed
 * order: templates, header combinations, option relations, parameter options and parameter names.
 * collatingDatas replaces every template of a given project. collatingProjectDatas unwraps a
 * success/message envelope and replaces a single template. Each section first deletes the existing
 * rows for the affected template IDs, then adds the downloaded rows one by one. Any exception is
 * logged and reported with a toast. Steps that ran before the exception are not undone by this
 * code.
 */
package com.renmevo.yunkan.network;

import android.content.Context;

import com.renmevo.yunkan.db.NameOptionDao;
import com.renmevo.yunkan.db.NameOptionRelationDao;
import com.renmevo.yunkan.db.NameTemplateCombinationDao;
import com.renmevo.yunkan.db.NameTemplateDao;
import com.renmevo.yunkan.db.TemplateDao;
import com.renmevo.yunkan.model.EnterpriseParameterNameOption;
import com.renmevo.yunkan.model.EnterpriseParameterNameOptionRelation;
import com.renmevo.yunkan.model.EnterpriseParameterNameTemplate;
import com.renmevo.yunkan.model.EnterpriseParameterNameTemplateCombination;
import com.renmevo.yunkan.model.EnterpriseTemplateDetail;
import com.renmevo.yunkan.model.GeotechnicalDescriptionTemplate;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;

import java.util.List;

/**
 * 数据处理
 */
public class EnterpriseTemplateService {

    /**
     * The JSON holds the template data directly, with no envelope. The project is named by the
     * projectid argument, not taken from the data.
     */
    public void collatingDatas(Context context, String jsonText, String projectid) {
        try {
            EnterpriseTemplateDetail datas = GsonHolder.fromJson(jsonText, EnterpriseTemplateDetail.class);
            // 1.模板
            List<GeotechnicalDescriptionTemplate> listTemplate = datas.getTempLateList();
            // 1.1删除用户这个项目的所有模板信息
            TemplateDao templateDao = new TemplateDao(context);
            // The old templates are read before they are deleted because their template IDs drive
            // the clearing of the four child tables below. Without this list, the old templates'
            // child rows could not be found once the templates are gone.
            List<GeotechnicalDescriptionTemplate> listAll = templateDao.getList(projectid);
            templateDao.deleteList(projectid);
            // 1.2复制模板
            for (GeotechnicalDescriptionTemplate item : listTemplate) {
                templateDao.add(item);
            }

            // 2.表头组合
            List<EnterpriseParameterNameTemplateCombination> listTemplateCombination = datas.getHeadCombinationList();
            // 2.1删除组合
            NameTemplateCombinationDao temCombDao = new NameTemplateCombinationDao(context);
            // Child rows are cleared by the old template IDs, not the downloaded ones. For
            // example, with old templates A and B and a download containing C, the rows of A and B
            // are removed and C's rows are only added. If C already had rows, they are kept
            // alongside the new ones.
            for (GeotechnicalDescriptionTemplate itemTemp : listAll) {
                temCombDao.deleteList(itemTemp.getTemplateID());
            }
            for (EnterpriseParameterNameTemplateCombination item : listTemplateCombination) {
                temCombDao.add(item);
            }

            // 3.参数关系
            List<EnterpriseParameterNameOptionRelation> listOptionRelation = datas.getOptionRelationList();
            // 3.1删除参数关系
            NameOptionRelationDao optionRelationDao = new NameOptionRelationDao(context);
            for (GeotechnicalDescriptionTemplate itemTemp : listAll) {
                optionRelationDao.deleteList(itemTemp.getTemplateID());
            }
            for (EnterpriseParameterNameOptionRelation item : listOptionRelation) {
                optionRelationDao.add(item);
            }

            // 4.参数选项
            List<EnterpriseParameterNameOption> listParamOption = datas.getParamOptionList();
            // 4.1删除参数选项
            NameOptionDao parameterOptionDao = new NameOptionDao(context);
            for (GeotechnicalDescriptionTemplate itemTemp : listAll) {
                parameterOptionDao.deleteList(itemTemp.getTemplateID());
            }
            for (EnterpriseParameterNameOption item : listParamOption) {
                parameterOptionDao.add(item);
            }

            // 5.参数名称
            List<EnterpriseParameterNameTemplate> listTemplateParam = datas.getTempLateParamList();
            // 5.1 删除参数名称
            NameTemplateDao templateDetailDao = new NameTemplateDao(context);
            for (GeotechnicalDescriptionTemplate itemTemp : listAll) {
                templateDetailDao.deleteList(itemTemp.getTemplateID());
            }
            for (EnterpriseParameterNameTemplate item : listTemplateParam) {
                templateDetailDao.add(item);
            }

        } catch (Exception e) {
            // This also catches the NullPointerException raised if parsing yields null or the
            // package lacks one of the lists. This method shows no toast on success.
            LogUtil.w(e);
            ToastUtil.showShort("数据有误!");
        }
    }

    /**
     * The JSON is wrapped in a result envelope. On failure, the server message is shown and the
     * database is not touched.
     */
    public void collatingProjectDatas(Context context, String jsonText) {
        try {
            ResultEntity<EnterpriseTemplateDetail> resultEntity = GsonHolder.fromJsonResultEntity(jsonText, EnterpriseTemplateDetail.class);
            if (!resultEntity.isSuccess()) {
                ToastUtil.showShort(resultEntity.getMsg());
                return;
            }

            // Only the first entry of the template list is used. An empty list makes get(0) throw,
            // which ends in the catch block before anything is deleted.
            EnterpriseTemplateDetail datas = resultEntity.getData();

            // 1.模板
            List<GeotechnicalDescriptionTemplate> listTemplate = datas.getTempLateList();
            // 1.1删除用户这个项目的所有模板信息
            GeotechnicalDescriptionTemplate template = listTemplate.get(0);
            TemplateDao templateDao = new TemplateDao(context);
            // Every template of that template's project is removed, but the child tables below are
            // cleared only for this one template's ID.
            templateDao.deleteByProjectID(template.getProjectID());
            templateDao.add(template);

            // 2.表头组合
            List<EnterpriseParameterNameTemplateCombination> listTemplateCombination = datas.getHeadCombinationList();
            // 2.1删除组合
            NameTemplateCombinationDao temCombDao = new NameTemplateCombinationDao(context);
            temCombDao.deleteList(template.getTemplateID());
            for (EnterpriseParameterNameTemplateCombination item : listTemplateCombination) {
                temCombDao.add(item);
            }

            // 3.参数关系
            List<EnterpriseParameterNameOptionRelation> listOptionRelation = datas.getOptionRelationList();
            // 3.1删除参数关系
            NameOptionRelationDao optionRelationDao = new NameOptionRelationDao(context);
            optionRelationDao.deleteList(template.getTemplateID());
            for (EnterpriseParameterNameOptionRelation item : listOptionRelation) {
                optionRelationDao.add(item);
            }

            // 4.参数选项
            List<EnterpriseParameterNameOption> listParamOption = datas.getParamOptionList();
            // 4.1删除参数选项
            NameOptionDao parameterOptionDao = new NameOptionDao(context);
            parameterOptionDao.deleteList(template.getTemplateID());
            for (EnterpriseParameterNameOption item : listParamOption) {
                parameterOptionDao.add(item);
            }

            // 5.参数名称
            List<EnterpriseParameterNameTemplate> listTemplateParam = datas.getTempLateParamList();
            // 5.1 删除参数名称
            NameTemplateDao templateDetailDao = new NameTemplateDao(context);
            templateDetailDao.deleteList(template.getTemplateID());
            for (EnterpriseParameterNameTemplate item : listTemplateParam) {
                templateDetailDao.add(item);
            }

            // Shown only after all five sections complete without an exception.
            ToastUtil.showShort("下载成功!");
        } catch (Exception e) {
            LogUtil.w(e);
            // Unlike collatingDatas, the toast includes the exception text, so the user can see
            // what went wrong.
            ToastUtil.showShort("数据错误:" + e.toString());
        }
    }

}
