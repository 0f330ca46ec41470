/*
 * Holds a text response together with a list of product records; Lombok generates accessors,
 * equals, hashCode, toString and both constructors for each class.
 */
package com.web.motopower.web.data.lhia;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ResponseLhia {
    private String response;
    private List<LhiaProduct> listProductVectorial;

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class LhiaProduct {
        /**
         * The primitive int fields default to 0 when built with the no-argument constructor.
         */
        private int id;
        private String skuId;
        private String descripcion;
        private String titulo;
        private String resumen;
        private String categoria;
        private String categoriaGlobal;
        private String subCategoria;
        private String tipoProducto;
        private String marca;
        private String link;
        private String imagenUrl;
        /**
         * Price is kept as text, not as a number.
         */
        private String precio;
        private int cantidad;

    }
}
