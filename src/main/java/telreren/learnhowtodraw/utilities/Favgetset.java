/*
 * Holds one favourite row as the strings read from table tattoo; FavoritesActivity fills title,
 * position and main_img and reads them back for the grid and the tap.
 */
package telreren.learnhowtodraw.utilities;

/**
 * One row of table tattoo: a favourite drawing, with its catalog position.
 */
public class Favgetset {
    /**
     * step_imgs and level have setters but no getters here.
     */
    private String title, step_imgs, position, level, main_img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStep_imgs(String step_imgs) {
        this.step_imgs = step_imgs;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMain_img() {
        return main_img;
    }

    public void setMain_img(String main_img) {
        this.main_img = main_img;
    }
}
