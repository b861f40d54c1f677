/*
 * Extends the thing-to-WBS link entity with three linked objects that Gson reads and writes under
 * the JSON keys named in each @SerializedName. The getters and setters only store and return these
 * references.
 */
package com.zalranor.domain.dto.impl;

import com.google.gson.annotations.SerializedName;
import com.zalranor.domain.dto.bean.project.thing.EntityThing;
import com.zalranor.domain.dto.bean.project.thing.EntityThingIo;
import com.zalranor.domain.dto.bean.project.thing.EntityThingToWbs;
import com.zalranor.domain.dto.bean.project.thing.EntityWbs;

public class DtoThingToWbs extends EntityThingToWbs {

    @SerializedName("linknewthingio")
    private EntityThingIo EntityThingIo;

    @SerializedName("linknewwbs")
    private EntityWbs EntityWbs;

    @SerializedName("linkething")
    private EntityThing EntityThing;

    public EntityThing getEntityThing()
    {
        return EntityThing;
    }

    public void setEntityThing(
            EntityThing entityThing)
    {
        this.EntityThing = entityThing;
    }

    public EntityWbs getEntityWbs()
    {
        return EntityWbs;
    }

    public void setEntityWbs(EntityWbs entityWbs)
    {
        this.EntityWbs = entityWbs;
    }

    public EntityThingIo getEntityThingIo()
    {
        return EntityThingIo;
    }

    public void setEntityThingIo(EntityThingIo entityThingIo)
    {
        // The bare name resolves to the field, not the type EntityThingIo, because Java prefers a
        // variable over a type in an expression, so this assigns the field.
        EntityThingIo = entityThingIo;
    }
}
