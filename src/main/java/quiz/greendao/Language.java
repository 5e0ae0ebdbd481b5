/*
 * Entity that holds only a nullable row id.
 */
package quiz.greendao;

public class Language {

	public Long id;

	public Language() {
	}

	public Language(Long id) {
		this.id = id;
	}
}
