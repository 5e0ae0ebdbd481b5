/*
 * Entity for a level: row id, the category it belongs to and an integer multiplier.
 */
package quiz.greendao;

public class Level {

	public Long id;
	public long categoryId;
	public int multiplier;

	public Level() {
	}

	public Level(Long id) {
		this.id = id;
	}

	public Level(Long id, long categoryId, int multiplier) {
		this.id = id;
		this.categoryId = categoryId;
		this.multiplier = multiplier;
	}
}
