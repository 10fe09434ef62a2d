package telreren.learnhowtodraw.utilities;

/**
 * One drawing of the catalog: its title, its main image and its step images, each named with a
 * four-character extension ("pencil1.png") that is cut off to find the drawable.
 */
public class GetSet {
    private String title, main_img;
    private String[] step_imgs;

    public GetSet(String title, String main_img, String[] step_imgs) {
        this.title = title;
        this.main_img = main_img;
        this.step_imgs = step_imgs;
    }

    public String getTitle() {
        return title;
    }

    public String getMain_img() {
        return main_img;
    }

    public String[] getStep_imgs() {
        return step_imgs;
    }
}
