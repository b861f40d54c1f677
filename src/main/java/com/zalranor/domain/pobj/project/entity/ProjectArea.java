/*
 * Holds one locally stored row that combines a project's descriptive fields, a WBS element's code,
 * hierarchy, schedule and staff fields, and coordinate system settings, persisted through LitePal
 * because the class extends LitePalSupport. Every field has a getter and setter that store and
 * return it without checks or conversion, so dates, codes and flags keep whatever text or boxed
 * value callers supply. The nested Builder gathers the same fields through chained with-calls, and
 * build() then copies them all into a fresh instance through the setters. Implementing
 * Serializable lets instances be written with Java object serialization.
 */
package com.zalranor.domain.pobj.project.entity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 磁盘文件 项目 WBS 单元 数据
 */
public class ProjectArea extends LitePalSupport implements Serializable
{
    /**
     * id 数据表主键
     */
    private int Id;

    /**
     * remote_id 远端主键
     */
    private Integer RemoteId;

    /**
     * 项目主键
     */
    private String paid;

    /**
     * 项目信息主键
     */
    private String projectinfoid;

    /**
     * 项目编号
     */
    private String pacode;

    /**
     * 项目名称
     */
    private String paname;

    /**
     * 项目勘察阶段
     */
    private String paprospectingstage;

    /**
     * 尺幅规则
     */
    private String pascalerule;

    /**
     * 项目勘察单位
     */
    private String pasurveycomapny;

    /**
     * 项目状态
     */
    private String paprojectstatus;

    /**
     * 项目简述
     */
    private String padescription;

    /**
     * 项目扩展信息集合
     */
    private String paextset;

    /**
     * 项目字段更新 版本
     */
    private String version;

    /**
     * md5数据验证码
     */
    private String md5;


    /**
     * WBS Element标题
     */
    private String wbstitle;

    /**
     * WBS Element编码
     */
    private String wbscode;
    /**
     * 项目所在区域的根 WBS Code
     */
    private String wbscodetop;

    /**
     * 父级WBS ElementCode
     */
    private String wbscodeparent;
    /**
     * WBS Element类型
     */
    private Integer wbstype;
    /**
     * 计划开始日期
     */
    private String datetimeplanstart;
    /**
     * 计划结束日期
     */
    private String datetimeplanend;
    /**
     * 负责人员Code
     */
    private String bhemployeefirstduty;
    /**
     * 负责人员
     */
    private String szwhofirstduty;
    /**
     * 实际开始日期
     */
    private String datetimeactualstart;
    /**
     * 实际结束日期
     */
    private String datetimeactualend;
    /**
     * 创建日期
     */
    private String datetimecreate;
    /**
     * 最近变更日期
     */
    private String datetimelastermodify;
    /**
     * 创建者部门Code
     */
    private String bhdepart;
    /**
     * 创建者部门
     */
    private String mcdepart;
    /**
     * 创建者员工Code
     */
    private String bhemployeewhocreate;
    /**
     * 创建者
     */
    private String szwhocreate;
    /**
     * 变更者员工Code
     */
    private String bhemployeelastermodify;
    /**
     * 变更者
     */
    private String szwholastermodify;
    /**
     * 删除状态
     */
    private Boolean ideleted;

    /**
     * 坐标系名称
     */

    private String szcoordinateset;
    /**
     * 中央子午线
     */
    private String szcentralmeridian;
    /**
     * 坐标转换方法
     */
    private String sztranslatemethod;
    /**
     * 坐标转换参数
     */
    private String sztranslateparam;

    /**
     * Builder.build() relies on this public no-argument constructor to create the instance it
     * fills; every field starts as null except Id, which starts at 0.
     */
    public ProjectArea()
    {
    }

    /**
     * Id is a primitive int, so an instance whose key was never assigned returns 0, never null;
     * build() also passes 0 when withId was not called.
     */
    public int getId()
    {
        return Id;
    }

    /**
     * Accepts any int, including 0 and negatives; nothing here validates the key or checks it
     * against stored rows.
     */
    public void setId(int id)
    {
        Id = id;
    }

    /**
     * RemoteId is an Integer, so null stands for no remote key, and a caller unboxing it to int
     * would throw NullPointerException.
     */
    public Integer getRemoteId()
    {
        return RemoteId;
    }

    public void setRemoteId(Integer remoteId)
    {
        RemoteId = remoteId;
    }

    /**
     * The project key is held as text; nothing here ties it to projectinfoid or checks that either
     * is present.
     */
    public String getPaid()
    {
        return paid;
    }

    public void setPaid(String paid)
    {
        this.paid = paid;
    }

    public String getProjectinfoid()
    {
        return projectinfoid;
    }

    public void setProjectinfoid(String projectinfoid)
    {
        this.projectinfoid = projectinfoid;
    }

    /**
     * Code and name are independent strings; changing one does not update the other.
     */
    public String getPacode()
    {
        return pacode;
    }

    public void setPacode(String pacode)
    {
        this.pacode = pacode;
    }

    public String getPaname()
    {
        return paname;
    }

    public void setPaname(String paname)
    {
        this.paname = paname;
    }

    /**
     * Prospecting stage, scale rule, survey unit, status and description are free text; no allowed
     * values are checked here.
     */
    public String getPaprospectingstage()
    {
        return paprospectingstage;
    }

    public void setPaprospectingstage(String paprospectingstage)
    {
        this.paprospectingstage = paprospectingstage;
    }

    public String getPascalerule()
    {
        return pascalerule;
    }

    public void setPascalerule(String pascalerule)
    {
        this.pascalerule = pascalerule;
    }

    public String getPasurveycomapny()
    {
        return pasurveycomapny;
    }

    public void setPasurveycomapny(String pasurveycomapny)
    {
        this.pasurveycomapny = pasurveycomapny;
    }

    public String getPaprojectstatus()
    {
        return paprojectstatus;
    }

    public void setPaprojectstatus(String paprojectstatus)
    {
        this.paprojectstatus = paprojectstatus;
    }

    public String getPadescription()
    {
        return padescription;
    }

    public void setPadescription(String padescription)
    {
        this.padescription = padescription;
    }

    /**
     * The extension set is kept as one string, with no parsing or structure imposed here.
     */
    public String getPaextset()
    {
        return paextset;
    }

    public void setPaextset(String paextset)
    {
        this.paextset = paextset;
    }

    /**
     * Version is stored as text and never incremented or compared in this class; setting it is up
     * to the caller.
     */
    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    /**
     * The md5 value is only held here; nothing in this class computes it from the other fields or
     * verifies it, so keeping it consistent with the data it checks is up to callers.
     */
    public String getMd5()
    {
        return md5;
    }

    public void setMd5(String md5)
    {
        this.md5 = md5;
    }

    /**
     * The WBS title is only display text; the parent and top fields refer to the WBS code, not to
     * the title.
     */
    public String getWbstitle()
    {
        return wbstitle;
    }

    public void setWbstitle(String wbstitle)
    {
        this.wbstitle = wbstitle;
    }

    /**
     * The WBS code identifies this element; wbscodeparent and wbscodetop point to other elements
     * only by code, and nothing here checks that those elements exist.
     */
    public String getWbscode()
    {
        return wbscode;
    }

    public void setWbscode(String wbscode)
    {
        this.wbscode = wbscode;
    }

    public String getWbscodetop()
    {
        return wbscodetop;
    }

    public void setWbscodetop(String wbscodetop)
    {
        this.wbscodetop = wbscodetop;
    }

    public String getWbscodeparent()
    {
        return wbscodeparent;
    }

    public void setWbscodeparent(String wbscodeparent)
    {
        this.wbscodeparent = wbscodeparent;
    }

    /**
     * Element type is a boxed Integer and may be null; unboxing it to int without a null check
     * throws NullPointerException.
     */
    public Integer getWbstype()
    {
        return wbstype;
    }

    public void setWbstype(Integer wbstype)
    {
        this.wbstype = wbstype;
    }

    /**
     * Plan, actual, create and modify dates are all stored as strings, so no format and no
     * ordering, such as start before end, is enforced; comparing them needs a format the caller
     * knows.
     */
    public String getDatetimeplanstart()
    {
        return datetimeplanstart;
    }

    public void setDatetimeplanstart(String datetimeplanstart)
    {
        this.datetimeplanstart = datetimeplanstart;
    }

    public String getDatetimeplanend()
    {
        return datetimeplanend;
    }

    public void setDatetimeplanend(String datetimeplanend)
    {
        this.datetimeplanend = datetimeplanend;
    }

    /**
     * The responsible person's code and name are held in two separate fields, and setting one
     * leaves the other unchanged.
     */
    public String getBhemployeefirstduty()
    {
        return bhemployeefirstduty;
    }

    public void setBhemployeefirstduty(String bhemployeefirstduty)
    {
        this.bhemployeefirstduty = bhemployeefirstduty;
    }

    public String getSzwhofirstduty()
    {
        return szwhofirstduty;
    }

    public void setSzwhofirstduty(String szwhofirstduty)
    {
        this.szwhofirstduty = szwhofirstduty;
    }

    public String getDatetimeactualstart()
    {
        return datetimeactualstart;
    }

    public void setDatetimeactualstart(String datetimeactualstart)
    {
        this.datetimeactualstart = datetimeactualstart;
    }

    public String getDatetimeactualend()
    {
        return datetimeactualend;
    }

    public void setDatetimeactualend(String datetimeactualend)
    {
        this.datetimeactualend = datetimeactualend;
    }

    public String getDatetimecreate()
    {
        return datetimecreate;
    }

    public void setDatetimecreate(String datetimecreate)
    {
        this.datetimecreate = datetimecreate;
    }

    /**
     * Like the other dates, the last-modify date is only set by callers; nothing here stamps it
     * when another setter runs.
     */
    public String getDatetimelastermodify()
    {
        return datetimelastermodify;
    }

    public void setDatetimelastermodify(String datetimelastermodify)
    {
        this.datetimelastermodify = datetimelastermodify;
    }

    /**
     * Department code and name, creator code and name, and modifier code and name are each stored
     * as independent pairs with no cross-check.
     */
    public String getBhdepart()
    {
        return bhdepart;
    }

    public void setBhdepart(String bhdepart)
    {
        this.bhdepart = bhdepart;
    }

    public String getMcdepart()
    {
        return mcdepart;
    }

    public void setMcdepart(String mcdepart)
    {
        this.mcdepart = mcdepart;
    }

    public String getBhemployeewhocreate()
    {
        return bhemployeewhocreate;
    }

    public void setBhemployeewhocreate(String bhemployeewhocreate)
    {
        this.bhemployeewhocreate = bhemployeewhocreate;
    }

    public String getSzwhocreate()
    {
        return szwhocreate;
    }

    public void setSzwhocreate(String szwhocreate)
    {
        this.szwhocreate = szwhocreate;
    }

    public String getBhemployeelastermodify()
    {
        return bhemployeelastermodify;
    }

    public void setBhemployeelastermodify(String bhemployeelastermodify)
    {
        this.bhemployeelastermodify = bhemployeelastermodify;
    }

    public String getSzwholastermodify()
    {
        return szwholastermodify;
    }

    public void setSzwholastermodify(String szwholastermodify)
    {
        this.szwholastermodify = szwholastermodify;
    }

    /**
     * The delete flag is a boxed Boolean with three states: null when unset, true or false. An
     * unboxing check such as if (getIdeleted()) throws NullPointerException on null. Setting it
     * changes only this field and does not delete the stored row.
     */
    public Boolean getIdeleted()
    {
        return ideleted;
    }

    public void setIdeleted(Boolean ideleted)
    {
        this.ideleted = ideleted;
    }

    /**
     * The coordinate system name, central meridian, transform method and transform parameters are
     * all plain strings with no validation or parsing here.
     */
    public String getSzcoordinateset()
    {
        return szcoordinateset;
    }

    public void setSzcoordinateset(String szcoordinateset)
    {
        this.szcoordinateset = szcoordinateset;
    }

    public String getSzcentralmeridian()
    {
        return szcentralmeridian;
    }

    public void setSzcentralmeridian(String szcentralmeridian)
    {
        this.szcentralmeridian = szcentralmeridian;
    }

    public String getSztranslatemethod()
    {
        return sztranslatemethod;
    }

    public void setSztranslatemethod(String sztranslatemethod)
    {
        this.sztranslatemethod = sztranslatemethod;
    }

    public String getSztranslateparam()
    {
        return sztranslateparam;
    }

    public void setSztranslateparam(String sztranslateparam)
    {
        this.sztranslateparam = sztranslateparam;
    }

    /**
     * The builder is mutable and chainable and mirrors every ProjectArea field one to one. Its
     * fields are unsynchronized, so it is not thread-safe, and each with-call overwrites any
     * earlier value for the same field.
     */
    public static final class Builder
    {
        /**
         * Starts at 0 like the entity's own Id; build() always copies it, so a builder that never
         * sets it produces an entity with Id 0.
         */
        private int Id;
        /**
         * Boxed fields like this one start as null and are passed to the entity as null when their
         * with-method is never called.
         */
        private Integer RemoteId;
        private String paid;
        private String projectinfoid;
        private String pacode;
        private String paname;
        private String paprospectingstage;
        private String pascalerule;
        private String pasurveycomapny;
        private String paprojectstatus;
        private String padescription;
        private String paextset;
        private String version;
        private String md5;
        private String wbstitle;
        private String wbscode;
        private String wbscodetop;
        private String wbscodeparent;
        private Integer wbstype;
        private String datetimeplanstart;
        private String datetimeplanend;
        private String bhemployeefirstduty;
        private String szwhofirstduty;
        private String datetimeactualstart;
        private String datetimeactualend;
        private String datetimecreate;
        private String datetimelastermodify;
        private String bhdepart;
        private String mcdepart;
        private String bhemployeewhocreate;
        private String szwhocreate;
        private String bhemployeelastermodify;
        private String szwholastermodify;
        /**
         * The flag is copied as is, so a built entity has a null delete flag, not false, unless
         * withIdeleted was called.
         */
        private Boolean ideleted;
        private String szcoordinateset;
        private String szcentralmeridian;
        private String sztranslatemethod;
        private String sztranslateparam;

        /**
         * The private constructor forces creation through aProjectArea(), the only way to obtain a
         * Builder.
         */
        private Builder()
        {
        }

        /**
         * Returns a new, empty builder on each call, so separate builds started from it share no
         * state.
         */
        public static Builder aProjectArea()
        {
            return new Builder();
        }

        /**
         * The parameter shadows the field, so this.Id is needed to store it. Each with-method
         * returns the same builder to allow chaining, e.g.
         * aProjectArea().withId(5).withPaname(name).build() yields an entity with Id 5 and every
         * unset field null.
         */
        public Builder withId(int Id)
        {
            this.Id = Id;
            return this;
        }

        /**
         * Here the parameter is remoteId, so the bare name RemoteId already refers to the field
         * and no this. is needed.
         */
        public Builder withRemoteId(Integer remoteId)
        {
            RemoteId = remoteId;
            return this;
        }

        public Builder withPaid(String paid)
        {
            this.paid = paid;
            return this;
        }

        public Builder withProjectinfoid(String projectinfoid)
        {
            this.projectinfoid = projectinfoid;
            return this;
        }

        public Builder withPacode(String pacode)
        {
            this.pacode = pacode;
            return this;
        }

        public Builder withPaname(String paname)
        {
            this.paname = paname;
            return this;
        }

        public Builder withPaprospectingstage(String paprospectingstage)
        {
            this.paprospectingstage = paprospectingstage;
            return this;
        }

        public Builder withPascalerule(String pascalerule)
        {
            this.pascalerule = pascalerule;
            return this;
        }

        public Builder withPasurveycomapny(String pasurveycomapny)
        {
            this.pasurveycomapny = pasurveycomapny;
            return this;
        }

        public Builder withPaprojectstatus(String paprojectstatus)
        {
            this.paprojectstatus = paprojectstatus;
            return this;
        }

        public Builder withPadescription(String padescription)
        {
            this.padescription = padescription;
            return this;
        }

        public Builder withPaextset(String paextset)
        {
            this.paextset = paextset;
            return this;
        }

        public Builder withVersion(String version)
        {
            this.version = version;
            return this;
        }

        public Builder withMd5(String md5)
        {
            this.md5 = md5;
            return this;
        }

        public Builder withWbstitle(String wbstitle)
        {
            this.wbstitle = wbstitle;
            return this;
        }

        public Builder withWbscode(String wbscode)
        {
            this.wbscode = wbscode;
            return this;
        }

        /**
         * Top and parent codes are stored as given; the builder does not derive wbscodetop from
         * wbscodeparent or check either against wbscode.
         */
        public Builder withWbscodetop(String wbscodetop)
        {
            this.wbscodetop = wbscodetop;
            return this;
        }

        public Builder withWbscodeparent(String wbscodeparent)
        {
            this.wbscodeparent = wbscodeparent;
            return this;
        }

        public Builder withWbstype(Integer wbstype)
        {
            this.wbstype = wbstype;
            return this;
        }

        public Builder withDatetimeplanstart(String datetimeplanstart)
        {
            this.datetimeplanstart = datetimeplanstart;
            return this;
        }

        public Builder withDatetimeplanend(String datetimeplanend)
        {
            this.datetimeplanend = datetimeplanend;
            return this;
        }

        public Builder withBhemployeefirstduty(String bhemployeefirstduty)
        {
            this.bhemployeefirstduty = bhemployeefirstduty;
            return this;
        }

        public Builder withSzwhofirstduty(String szwhofirstduty)
        {
            this.szwhofirstduty = szwhofirstduty;
            return this;
        }

        public Builder withDatetimeactualstart(String datetimeactualstart)
        {
            this.datetimeactualstart = datetimeactualstart;
            return this;
        }

        public Builder withDatetimeactualend(String datetimeactualend)
        {
            this.datetimeactualend = datetimeactualend;
            return this;
        }

        public Builder withDatetimecreate(String datetimecreate)
        {
            this.datetimecreate = datetimecreate;
            return this;
        }

        public Builder withDatetimelastermodify(String datetimelastermodify)
        {
            this.datetimelastermodify = datetimelastermodify;
            return this;
        }

        public Builder withBhdepart(String bhdepart)
        {
            this.bhdepart = bhdepart;
            return this;
        }

        public Builder withMcdepart(String mcdepart)
        {
            this.mcdepart = mcdepart;
            return this;
        }

        public Builder withBhemployeewhocreate(String bhemployeewhocreate)
        {
            this.bhemployeewhocreate = bhemployeewhocreate;
            return this;
        }

        public Builder withSzwhocreate(String szwhocreate)
        {
            this.szwhocreate = szwhocreate;
            return this;
        }

        public Builder withBhemployeelastermodify(String bhemployeelastermodify)
        {
            this.bhemployeelastermodify = bhemployeelastermodify;
            return this;
        }

        public Builder withSzwholastermodify(String szwholastermodify)
        {
            this.szwholastermodify = szwholastermodify;
            return this;
        }

        /**
         * Passing null here is allowed and leaves the built entity's delete flag null.
         */
        public Builder withIdeleted(Boolean ideleted)
        {
            this.ideleted = ideleted;
            return this;
        }

        /**
         * The four coordinate with-methods use camel-case names such as withSzCoordinateSet,
         * unlike the lower-case entity setters they feed, such as setSzcoordinateset; search for
         * both forms when renaming.
         */
        public Builder withSzCoordinateSet(String szcoordinateset)
        {
            this.szcoordinateset = szcoordinateset;
            return this;
        }

        public Builder withSzCentralMeridian(String szcentralmeridian)
        {
            this.szcentralmeridian = szcentralmeridian;
            return this;
        }

        public Builder withSzTranslateMethod(String sztranslatemethod)
        {
            this.sztranslatemethod = sztranslatemethod;
            return this;
        }

        public Builder withSzTranslateParam(String sztranslateparam)
        {
            this.sztranslateparam = sztranslateparam;
            return this;
        }

        /**
         * Creates a fresh ProjectArea through its public constructor and copies all 38 builder
         * fields through the matching setters, in declaration order. The builder keeps its values,
         * so calling build() twice yields two distinct entities with equal field values. Any field
         * added to the entity must also be added to the builder and copied here, or it will always
         * come out null or 0.
         */
        public ProjectArea build()
        {
            ProjectArea projectArea = new ProjectArea();
            // Copying does not save anything; the returned object is stored only if the caller
            // later invokes a LitePal save method on it.
            projectArea.setId(Id);
            projectArea.setRemoteId(RemoteId);
            projectArea.setPaid(paid);
            projectArea.setProjectinfoid(projectinfoid);
            projectArea.setPacode(pacode);
            projectArea.setPaname(paname);
            projectArea.setPaprospectingstage(paprospectingstage);
            projectArea.setPascalerule(pascalerule);
            projectArea.setPasurveycomapny(pasurveycomapny);
            projectArea.setPaprojectstatus(paprojectstatus);
            projectArea.setPadescription(padescription);
            projectArea.setPaextset(paextset);
            projectArea.setVersion(version);
            projectArea.setMd5(md5);
            projectArea.setWbstitle(wbstitle);
            projectArea.setWbscode(wbscode);
            projectArea.setWbscodetop(wbscodetop);
            projectArea.setWbscodeparent(wbscodeparent);
            projectArea.setWbstype(wbstype);
            projectArea.setDatetimeplanstart(datetimeplanstart);
            projectArea.setDatetimeplanend(datetimeplanend);
            projectArea.setBhemployeefirstduty(bhemployeefirstduty);
            projectArea.setSzwhofirstduty(szwhofirstduty);
            projectArea.setDatetimeactualstart(datetimeactualstart);
            projectArea.setDatetimeactualend(datetimeactualend);
            projectArea.setDatetimecreate(datetimecreate);
            projectArea.setDatetimelastermodify(datetimelastermodify);
            projectArea.setBhdepart(bhdepart);
            projectArea.setMcdepart(mcdepart);
            projectArea.setBhemployeewhocreate(bhemployeewhocreate);
            projectArea.setSzwhocreate(szwhocreate);
            projectArea.setBhemployeelastermodify(bhemployeelastermodify);
            projectArea.setSzwholastermodify(szwholastermodify);
            projectArea.setIdeleted(ideleted);
            projectArea.setSzcoordinateset(szcoordinateset);
            projectArea.setSzcentralmeridian(szcentralmeridian);
            projectArea.setSztranslatemethod(sztranslatemethod);
            projectArea.setSztranslateparam(sztranslateparam);
            // The returned entity is independent of the builder: later with-calls change only the
            // builder, not entities already built.
            return projectArea;
        }
    }
}
