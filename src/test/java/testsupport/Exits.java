package testsupport;

import java.util.ArrayList;
import java.util.List;

/** Runs code that may end the process, and tells which exit codes it asked for instead. */
public final class Exits {
    public interface Step {
        void run() throws Exception;
    }

    @SuppressWarnings("removal")
    public static List<Integer> trap(Step step) throws Exception {
        List<Integer> exits = new ArrayList<>();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            step.run();
        } catch (SecurityException expected) {
            // the exit that was asked for
        } finally {
            System.setSecurityManager(previous);
        }
        return exits;
    }
}
