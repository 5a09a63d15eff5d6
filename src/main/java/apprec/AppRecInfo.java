package apprec;

/**
 * One recommended app, as listed in assets/apprec/apps.json. iconPath is filled in when the list
 * is loaded (AppRecManager.init).
 */
public class AppRecInfo {
    public String packageName;
    public String title;
    public String iconPath;
}
