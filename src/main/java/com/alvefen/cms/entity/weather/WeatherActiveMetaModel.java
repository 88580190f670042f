/*
 * Read-only person record with first and last name, role and a list of Education entries, each of
 * which carries only a name. Nothing here assigns the fields, and no setters exist.
 */
package com.alvefen.cms.entity.weather;

import java.util.List;

public class WeatherActiveMetaModel {
    private String firstName;
    private String lastName;
    private String role;
    private List<Education> education;

    public String getFirstName() {
        return firstName;
    }
    public String getLastName() {
        return lastName;
    }
    public String getRole() {
        return role;
    }
    public List<Education> getEducation() {
        return education;
    }

    public class Education {
        private String name;

        public String getName() {
            return name;
        }
    }
}
