/*
 * Entity that holds only a nullable row id.
 */
package quiz.greendao;

public class Category {

	public Long id;

	public Category() {
	}

	public Category(Long id) {
		this.id = id;
	}
}
