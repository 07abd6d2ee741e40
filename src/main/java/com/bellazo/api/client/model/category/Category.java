/*
 * Jackson bean for one category node. subCategories nests further Category objects, so one reply
 * can carry a tree. The JSON flag isParent is bound to the parent field through annotated
 * accessors, and getIdentifier is left out of JSON.
 */
package com.bellazo.api.client.model.category;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import java.util.List;

/** A browse category, with its subcategories when it is a parent. */
public class Category {
    private Long id;
    private String categoryName;
    private String description;
    private String fileUrl;
    private String thumbUrl;
    private Long parentId;
    private String searchTerm;
    /**
     * Null when the reply has no subCategories field.
     */
    private List<Category> subCategories;
    /**
     * Without the annotations Jackson would name this property "parent" from isParent and
     * setParent. The annotations on both accessors fix the JSON name as isParent for reading and
     * writing.
     */
    private boolean parent;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    @JsonIgnore
    public String getIdentifier() { return String.valueOf(id); }

    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
    public Long getParentId() { return parentId; }
    public void setParentId(Long parentId) { this.parentId = parentId; }
    public String getSearchTerm() { return searchTerm; }
    public void setSearchTerm(String searchTerm) { this.searchTerm = searchTerm; }
    public List<Category> getSubCategories() { return subCategories; }
    public void setSubCategories(List<Category> subCategories) { this.subCategories = subCategories; }

    @JsonProperty("isParent")
    public boolean isParent() { return parent; }
    @JsonProperty("isParent")
    public void setParent(boolean parent) { this.parent = parent; }
}
