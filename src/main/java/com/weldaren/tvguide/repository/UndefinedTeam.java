/*
 * Marks a team id missing from TeamList; Repository passes the id as code, name and group.
 */
package com.weldaren.tvguide.repository;

public class UndefinedTeam extends Team {
    public UndefinedTeam(String code, String name, String group) {
        super(code, name, group);
    }
}
