package app.news;

/** Base of the news repository. */
public class BaseRepository {
}
