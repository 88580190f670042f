package com.alvefen.news.ui.navigation;

import com.alvefen.cms.entity.config.NavigationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns the drawer's navigation sections into the lists the expandable menu shows.
 */
public class ExpandableListDataDump {

    /**
     * @return for each section title, the titles of its items in order
     */
    public static HashMap<String, List<String>> getListMap(List<NavigationModel.Section> sections) {
        HashMap<String, List<String>> listMap = new HashMap<>();
        if (sections == null) {
            return listMap;
        }
        for (NavigationModel.Section section : sections) {
            List<String> itemTitles = new ArrayList<>();
            if (section.getItems() != null) {
                for (NavigationModel.Item item : section.getItems()) {
                    itemTitles.add(item.getTitle());
                }
            }
            listMap.put(section.getTitle(), itemTitles);
        }
        return listMap;
    }
}
