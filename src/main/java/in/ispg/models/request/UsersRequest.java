/*
 * Holds user account details as strings: email, first and last name, password, date of birth and
 * gender. The date and gender are kept as text, with no parsing or checks.
 */
package in.ispg.models.request;

public class UsersRequest {
    public String Email;
    public String FirstName;
    public String LastName;
    public String Password;
    public String DateOfBirth;
    public String Gender;

    public UsersRequest(String email, String firstName, String lastName, String password, String dateOfBirth, String gender) {
        Email = email;
        FirstName = firstName;
        LastName = lastName;
        Password = password;
        DateOfBirth = dateOfBirth;
        Gender = gender;
    }
}
