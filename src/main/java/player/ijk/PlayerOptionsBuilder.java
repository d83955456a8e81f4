package player.ijk;

/** Passed to the PlayerOptions constructors, which take their values from elsewhere. */
public class PlayerOptionsBuilder {
}
