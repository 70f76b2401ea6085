/*
 * Base ORMLite entity that gives every subclass table a String primary key and a nullable
 * current-user column, plus two helpers shared by all the models. clone makes a deep copy by
 * writing the object through Java serialization and reading it back, so every serializable field,
 * including subclass fields, is copied. toString builds a text dump by reflection over the fields
 * that the runtime class itself declares.
 */
package com.wellano.chat.carfriend_bf.lib_common.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;

@DatabaseTable
public class BaseModel implements  Serializable,Cloneable{
	
	private static final long serialVersionUID = 660247134904241826L;
	//id
	@DatabaseField(id = true,defaultValue = "ID")
	private String ID;
	/**
	 * Nullable, so a row saved without a user still inserts; ORMLite also maps this column into
	 * every subclass table.
	 */
	@DatabaseField(canBeNull = true,defaultValue = "currentUser")
	private String currentUser;	//用户主键
	public String getId() {
		return ID;
	}
	public void setId(String id) {
		this.ID = id;
	}
	
	
	public String getCurrentUser() {
		return currentUser;
	}
	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}
	
  /**
   * Round-trips this object through an in-memory byte array: writeObject then readObject yields a
   * new instance holding copies of all serializable fields instead of shared references.
   */
  public Object clone() {  
        Object cl = null;  
        ByteArrayOutputStream bo;  
        ObjectOutputStream oo;  
        ByteArrayInputStream bi;  
        ObjectInputStream oi;  
        try {  
            //建立用于存储二进制信息的输出流  
            bo = new ByteArrayOutputStream();  
            //建立输出流  
            oo = new ObjectOutputStream(bo);  
            //写  
            oo.writeObject(this);  
            //建立用于读取二进制信息的输入流  
            bi = new ByteArrayInputStream(bo.toByteArray());  
            //建立输入流  
            oi = new ObjectInputStream(bi);  
            //读  
            cl = oi.readObject();  
            return cl;  
        } catch (Throwable e) {  
            // Any failure, such as a field value that is not Serializable, is swallowed and the
            // caller gets null, so the result must be null-checked.
            return null;  
        }   
          
    }
  
  @Override  
	public String toString() {  
	    StringBuffer buffer = new StringBuffer();  
	    try {  
	        // getDeclaredFields returns only the runtime class's own fields, static ones included,
	        // so a subclass dump leaves out ID and currentUser; a String field falls to the final
	        // else and appears as, for example, {ID:a}.
	        Field[] fields = this.getClass().getDeclaredFields();  
	        for (int n = 0; n < fields.length; ++n) {  
	            Field field = fields[n];  
	            field.setAccessible(true);  
	            buffer.append("{");  
	            buffer.append(field.getName());  
	            buffer.append(":");  
	            if (field.getType() == Integer.class) {  
	                buffer.append(field.getInt(this));  
	            }  
	            else if (field.getType() == Long.class) {  
	                buffer.append(field.getLong(this));  
	            }  
	            else if (field.getType() == Boolean.class) {  
	                buffer.append(field.getBoolean(this));  
	            }  
	            else if (field.getType() == char.class) {  
	                buffer.append(field.getChar(this));  
	            }  
	            else if (field.getType() == Double.class) {  
	                buffer.append(field.getDouble(this));  
	            }  
	            else if (field.getType() == Float.class) {  
	                buffer.append(field.getFloat(this));  
	            }  
	            else  
	                buffer.append(field.get(this));  
	            buffer.append("}");  
	        }  
	    }  
	    catch (Exception e) {  
	        // On an exception the stack trace is printed and the text built so far is returned.
	        e.printStackTrace();  
	    }  
	    return buffer.toString();  
	}

}
