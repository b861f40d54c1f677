/*
 * Reads and deletes parameter-name option rows through ORMLite, and builds composite options whose
 * IDs and values join several single options with "/". Most lookups lowercase the IDs they match
 * on and fill each row's option-value tag from its value, so callers get the value and the tag
 * together. getParamIDList and getOption split a slash-joined ID into parts and query each part.
 * run expands per-layer option lists into every combination without touching the database. Errors
 * are caught, so callers get an empty list, null or an empty string instead of an exception.
 */
package com.renmevo.yunkan.db;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.model.EnterpriseParameterNameOption;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NameOptionDao extends BaseDao<EnterpriseParameterNameOption> {

    public NameOptionDao(Context context) {
        super(context);
    }

    @Override
    public Dao<EnterpriseParameterNameOption, String> getDao() throws SQLException {
        return helper.getDao(EnterpriseParameterNameOption.class);
    }

    /**
     * Each part of a slash-joined paramID is queried separately against templateID, and the
     * results are appended in part order. A row from part i gets i leading "空/" segments in its
     * tag, so the tag lines up under position i of the composite. Example: for paramID "P1/P2", a
     * row with value "Red" under P2 gets tag "空/Red", while rows under P1 keep tag "Red". A null
     * paramID or templateID throws NullPointerException, which the SQLException handler does not
     * catch.
     */
    public List<EnterpriseParameterNameOption> getParamIDList(String paramID, String templateID) {
        LogUtil.e("ParamID====>" + paramID);
        LogUtil.e("TemplateID====>" + templateID);
        List<EnterpriseParameterNameOption> list = new ArrayList<>();
        try {
            if (paramID.contains("/")) {
                String[] parts = paramID.split("/");
                for (int i = 0; i < parts.length; i++) {
                    String ParamID = parts[i];
                    List<EnterpriseParameterNameOption> partOptions = getDao().queryBuilder().where().eq("ParamID", ParamID.toLowerCase()).and().eq("TemplateID", templateID.toLowerCase()).query();
                    for (EnterpriseParameterNameOption option : partOptions) {
                        option.setOptionValueTag(getStringButt(i, option.getOptionValue()));
                    }
                    list.addAll(partOptions);
                }
            } else {
                // Without a slash the tag is just the value, the same as position 0 of the
                // multi-part scheme. The query result replaces the empty list, so the initial
                // ArrayList is returned only when the query throws.
                list = getDao().queryBuilder().where().eq("ParamID", paramID.toLowerCase()).and().eq("TemplateID", templateID.toLowerCase()).query();
                for (EnterpriseParameterNameOption temp : list) {
                    temp.setOptionValueTag(temp.getOptionValue());
                }
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * Puts i placeholder segments before the value, where i is the part index. With i = 0 it
     * returns optionValue unchanged, and with i = 2 and "Red" it returns "空/空/Red".
     */
    private String getStringButt(int i, String optionValue) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int j = 0; j < i; j++) {
            stringBuilder.append("空/");
        }
        stringBuilder.append(optionValue);
        return stringBuilder.toString();
    }

    /**
     * Matches the option ID and the template ID, both lowercased, and sets each row's tag to its
     * own value.
     */
    public List<EnterpriseParameterNameOption> getOptionIDList(String optionID, String templateID) {
        List<EnterpriseParameterNameOption> list = new ArrayList<>();
        try {
            list = getDao().queryBuilder().where().eq("OptionID", optionID.toLowerCase()).and().eq("TemplateID", templateID.toLowerCase()).query();
            for (EnterpriseParameterNameOption temp : list) {
                temp.setOptionValueTag(temp.getOptionValue());
            }
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * Matches the lowercased option ID across all templates and, unlike the overload above, leaves
     * the tag as loaded.
     */
    public List<EnterpriseParameterNameOption> getOptionIDList(String optionID) {
        List<EnterpriseParameterNameOption> list = new ArrayList<>();
        try {
            list = getDao().queryBuilder().where().eq("OptionID", optionID.toLowerCase()).query();
        } catch (SQLException e) {
            LogUtil.w(e);
        }
        return list;
    }

    /**
     * For a slash-joined optionID, each part is looked up on its own and the first row found
     * supplies its value. Values are joined with "/" and empty ones are skipped, while the tag
     * keeps one segment per part, with "空" where no row exists. The returned row is the last
     * matched part's row, with its ID set to the full optionID in memory only. Example: for
     * "x/y/z" where x has "A", y has no row and z has "C", it returns z's row with value "A/C" and
     * tag "A/空/C".
     */
    public EnterpriseParameterNameOption getOption(String optionID) {
        EnterpriseParameterNameOption nameOption = null;
        try {

            if (optionID.contains("/")) {
                String[] optionIds = optionID.split("/");
                StringBuilder OptionValue = new StringBuilder();
                StringBuilder OptionValueTag = new StringBuilder();
                for (String optionId : optionIds) {
                    List<EnterpriseParameterNameOption> list = getDao().queryBuilder().where().eq("OptionID", optionId.toLowerCase()).query();
                    String optionValue = "";
                    String optionValueTag = "空";
                    if (list.size() > 0) {
                        nameOption = list.get(0);
                        optionValue = nameOption.getOptionValue();
                        optionValueTag = nameOption.getOptionValue();
                    }

                    if (!TextUtils.isEmpty(optionValue)) {
                        if (OptionValue.length() > 0) {
                            // A separator is added only after earlier text, and not when that text
                            // already ends in "/", so a stored value ending in "/" is not followed
                            // by a doubled slash.
                            if (!OptionValue.toString().endsWith("/")) {
                                optionValue = ("/" + optionValue);
                            }

                        }

                        OptionValue.append(optionValue);
                    }
                    // Unlike the value, the tag does not skip a part with no row; its "空"
                    // placeholder keeps that part's position.
                    if (OptionValueTag.length() > 0) {
                        optionValueTag = "/" + optionValueTag;
                    }
                    OptionValueTag.append(optionValueTag);
                }
                // Null here means no part had a row, and null is returned without setting
                // anything.
                if (nameOption != null) {
                    nameOption.setOptionID(optionID);
                    String name = OptionValue.toString();
                    // The value can still end in "/" when the last appended stored value ended
                    // with one, so that slash is trimmed.
                    if (name.endsWith("/")) {
                        name = name.substring(0, name.length() - 1);
                    }
                    nameOption.setOptionValue(name);
                    nameOption.setOptionValueTag(OptionValueTag.toString());
                }
            } else {
                List<EnterpriseParameterNameOption> list = getDao().queryBuilder().where().eq("OptionID", optionID.toLowerCase()).query();
                if (list.size() > 0) {
                    nameOption = list.get(0);
                    nameOption.setOptionValueTag(nameOption.getOptionValue());
                }
            }

        } catch (Exception e) {
            // The handler catches Exception, not only SQLException, so a null optionID also ends
            // here and null is returned.
            LogUtil.w(e);
        }
        return nameOption;
    }

    /**
     * Deletes every option row of the template, matching the ID exactly as passed, without the
     * lowercasing the lookups apply.
     */
    public void deleteList(String templateID) {
        try {
            DeleteBuilder<EnterpriseParameterNameOption, String> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("TemplateID", templateID);
            deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtil.w(e);
        }

    }

    /**
     * Recursively expands params, one option list per layer, into every combination and appends
     * each one as a new option to optionDict. prefix[0] carries the ID built so far and prefix[1]
     * the value. A middle layer writes its item in front of the incoming prefix and the last layer
     * writes it after, so separators come only from the caller's prefix. Example: layers [a/A,
     * b/B] and [c/C] with prefix {"/", "/"} yield "a/c"→"A/C" and "b/c"→"B/C". An empty params
     * list adds nothing.
     */
    public void run(List<List<EnterpriseParameterNameOption>> params, List<EnterpriseParameterNameOption> optionDict, int parentLayer, String[] prefix) {

        if (parentLayer < params.size() - 1) {

            // An empty middle layer is skipped by passing the prefix on unchanged.
            if (params.get(parentLayer).size() == 0) {

                run(params, optionDict, parentLayer + 1, prefix);
            } else {
                for (int i = 0; i < params.get(parentLayer).size(); i++) {

                    StringBuilder optionID = new StringBuilder();
                    StringBuilder optionValue = new StringBuilder();

                    // An empty ID or value is written as "空" so the combination keeps a segment
                    // for it. A null one throws NullPointerException.
                    String itemID = params.get(parentLayer).get(i).getOptionID().equalsIgnoreCase("") ? "空" : params.get(parentLayer).get(i).getOptionID();
                    optionID.append(itemID).append(prefix[0]);
                    String itemValue = params.get(parentLayer).get(i).getOptionValue().equalsIgnoreCase("") ? "空" : params.get(parentLayer).get(i).getOptionValue();
                    optionValue.append(itemValue).append(prefix[1]);
                    run(params, optionDict, parentLayer + 1, new String[]{optionID.toString(), optionValue.toString()});
                }

            }
        } else if (parentLayer == params.size() - 1) {

            // An empty last layer still produces one entry built from the prefix alone, so that
            // combination is not dropped.
            if (params.get(parentLayer).size() == 0) {
                EnterpriseParameterNameOption temp = new EnterpriseParameterNameOption();
                temp.setOptionValue(prefix[1]);
                temp.setOptionID(prefix[0]);
                optionDict.add(temp);
            } else {
                for (int i = 0; i < params.get(parentLayer).size(); i++) {
                    EnterpriseParameterNameOption temp = new EnterpriseParameterNameOption();
                    String optionValue = params.get(parentLayer).get(i).getOptionValue().equalsIgnoreCase("") ? "空" : params.get(parentLayer).get(i).getOptionValue();
                    temp.setOptionValue(prefix[1] + optionValue);
                    String optionID = params.get(parentLayer).get(i).getOptionID().equalsIgnoreCase("") ? "空" : params.get(parentLayer).get(i).getOptionID();
                    temp.setOptionID(prefix[0] + optionID);
                    optionDict.add(temp);
                }

            }
        }
    }

    /**
     * Fetches rows whose OptionID is in optionIDList, matched as given without lowercasing, and
     * joins their values with "/" inside parentheses, e.g. "(A/B)". The order is the database's,
     * not the list's, and IDs with no row drop out. No match, or any exception, gives an empty
     * string.
     */
    public String getOptionValues(List<String> optionIDList) {
        StringBuilder OptionValue = new StringBuilder();
        try {
            List<EnterpriseParameterNameOption> list = getDao().queryBuilder().where().in("OptionID", optionIDList).query();
            if (!list.isEmpty()) {
                OptionValue.append("(");
                for (int i = 0; i < list.size(); i++) {
                    if (i != 0) {
                        OptionValue.append("/");
                    }
                    OptionValue.append(list.get(i).getOptionValue());
                }
                OptionValue.append(")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OptionValue.toString();
    }
}
