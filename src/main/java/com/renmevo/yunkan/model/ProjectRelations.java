/*
 * Groups four lists that are carried together: project-to-project relations, projects,
 * user-to-project relations and a list of project ID strings. The getters hand back the stored
 * lists themselves, not copies, and each list is null until it is set.
 */
package com.renmevo.yunkan.model;

import java.util.List;

public class ProjectRelations {

    private List<NewProjectProjectRelation> PPRelations;
    private List<Project> Projects;
    private List<UserProjectRelation> UPRelations;
    private List<String> MyProjectIds;

    public List<String> getMyProjectIds() {
        return MyProjectIds;
    }

    public void setMyProjectIds(List<String> myProjectIds) {
        MyProjectIds = myProjectIds;
    }

    public List<NewProjectProjectRelation> getPPRelations() {
        return PPRelations;
    }

    public void setPPRelations(List<NewProjectProjectRelation> PPRelations) {
        this.PPRelations = PPRelations;
    }

    public List<Project> getProjects() {
        return Projects;
    }

    public void setProjects(List<Project> Projects) {
        this.Projects = Projects;
    }

    public List<UserProjectRelation> getUPRelations() {
        return UPRelations;
    }

    public void setUPRelations(List<UserProjectRelation> UPRelations) {
        this.UPRelations = UPRelations;
    }
}
