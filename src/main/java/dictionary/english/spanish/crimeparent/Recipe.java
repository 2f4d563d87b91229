/*
 * Adapts a named quiz level to the expandable list library's Parent contract, handing over its
 * tests as the child rows.
 */
package dictionary.english.spanish.crimeparent;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import dictionary.english.spanish.model.entity.TestUnit;

import java.util.List;

/**
 * One level of the quiz menu with its tests as children.
 */
public class Recipe implements Parent<TestUnit> {
    private String name;
    private List<TestUnit> testUnits;

    public Recipe(String name, List<TestUnit> testUnits) {
        this.name = name;
        this.testUnits = testUnits;
    }

    public String getName() {
        return name;
    }

    @Override
    public List<TestUnit> getChildList() {
        // Returns the list given to the constructor, not a copy, so changes to that list show up
        // as children.
        return testUnits;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Every level starts collapsed, showing only its name.
        return false;
    }
}
