/*
 * Application class that adds nothing; all behaviour comes from AppContext.
 */
package toddler.kindergarten.education.puzzle.learning;

import com.AppContext;

public class MyApplication extends AppContext {

}
