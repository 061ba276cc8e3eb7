package com.lanlador.bus.event;

/**
 * EventBus event, posted sticky: the parent's current child was chosen or changed. Pages that
 * show the child's data load them for this child.
 */
public class ChildrenChangeEven {
    public String studentId;
    /** The child's own user id. */
    public String studentUserId;
    public String studentName;
    public String gradeId;
    public String classId;
    public String schoolId;
    public String headPath;
    private String className;
    private String gender;

    public ChildrenChangeEven(String studentId, String studentUserId, String studentName, String gradeId,
                              String classId, String schoolId, String headPath, String className, String gender) {
        this.studentId = studentId;
        this.studentUserId = studentUserId;
        this.studentName = studentName;
        this.gradeId = gradeId;
        this.classId = classId;
        this.schoolId = schoolId;
        this.headPath = headPath;
        this.className = className;
        this.gender = gender;
    }

    public String getClassName() {
        return className;
    }

    public String getGender() {
        return gender;
    }

}
