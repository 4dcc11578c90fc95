package in.ispg.models;

import co.dalbeto.libwizardpager.wizard.model.Answer;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A quiz question and its possible answers. Serializable because lists of it are put in Bundles.
 */
public class Question implements Serializable {

    public int ID;
    public String Title;
    public ArrayList<Answer> Answers;

}
