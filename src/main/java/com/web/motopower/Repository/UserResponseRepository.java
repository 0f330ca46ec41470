/*
 * Plain reactive MongoDB CRUD for ResponseModel documents with String ids, with no query methods
 * added.
 */
package com.web.motopower.Repository;

import com.web.motopower.Documents.ResponseModel;

import org.springframework.data.mongodb.repository.ReactiveMongoRepository;

public interface UserResponseRepository extends ReactiveMongoRepository<ResponseModel, String> {

}
