/*
 * Holds a list of resources, each carrying one identifier string. Setters return the object they
 * change, so calls can be chained.
 */
package com.alvefen.cms.entity.config;

import java.util.List;

public class SoundModel {

    private List<Resource> resources;

    public List<Resource> getResources() {
        return resources;
    }

    /**
     * Stores the list as passed, without copying, and returns this SoundModel so a call can follow
     * on the same line.
     */
    public SoundModel setResources(List<Resource> resources) {
        this.resources = resources;
        return this;
    }

    /**
     * Inner class that is not static, so creating one in code takes an enclosing instance, as in
     * soundModel.new Resource().
     */
    public class Resource {
        private String identifier;

        public String getIdentifier() {
            return identifier;
        }
        /**
         * Returns this Resource so it can be chained, for example new Resource().setIdentifier(id)
         * assigned in one expression.
         */
        public Resource setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }
    }
}
